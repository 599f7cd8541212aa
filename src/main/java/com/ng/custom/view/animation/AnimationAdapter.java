/*
 * Empty implementation of Animation.AnimationListener, so a subclass overrides only the callbacks
 * it needs and the other two stay no-ops.
 */
package com.ng.custom.view.animation;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing; subclasses override the ones they need.
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
