/*
 * When the flip animation ends, it stops the animation, hides the welcome background, shows the ad
 * drawable and schedules message 1 on the welcome handler after 3000 ms.
 */
package com.ng.activity.more;

import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

/**
 * 翻转到一半时换上广告图，3 秒后进入应用
 */
class AdFlipListener implements Animation.AnimationListener {

	private final Welcome welcome;
	private final BitmapDrawable drawable;

	AdFlipListener(Welcome welcome, BitmapDrawable drawable) {
		this.welcome = welcome;
		this.drawable = drawable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		welcome.animatedView.clearAnimation();
		welcome.backgroundView.setVisibility(android.view.View.GONE);
		welcome.adImage.setImageDrawable(drawable);
		// The 3-second delay counts from the end of the flip, when the ad first appears, so the ad
		// stays up for about 3 seconds.
		welcome.handler.sendEmptyMessageDelayed(1, 3000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
