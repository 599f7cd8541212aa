/*
 * When its animation ends, sets the top and bottom bars to GONE and sets barsVisible to false,
 * keeping the flag in step with what is shown; start and repeat do nothing.
 */
package com.ng.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 栏收起的动画结束后隐藏顶栏和底栏
 */
class GalleryShowAnimationListener implements Animation.AnimationListener {

	private final GalleryActivity activity;

	GalleryShowAnimationListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.topBar.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.GONE);
		activity.barsVisible = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
