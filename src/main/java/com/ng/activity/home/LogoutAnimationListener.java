/*
 * When its animation ends, sets MainTabActivity's intro_overlay view to GONE; start and repeat do
 * nothing.
 */
package com.ng.activity.home;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import com.ng.R;

/**
 * 引导层滑入结束后收起
 */
class LogoutAnimationListener implements Animation.AnimationListener {

	private final Context context;
	private final MainTabActivity activity;

	LogoutAnimationListener(Context context, MainTabActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also removes the overlay from the layout, not only from sight.
		activity.findViewById(R.id.intro_overlay).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
