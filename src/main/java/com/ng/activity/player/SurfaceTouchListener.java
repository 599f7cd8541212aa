/*
 * Forwards raw touches on the surface to the activity's onTouchEvent and returns its result as the
 * consumed flag.
 */
package com.ng.activity.player;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 画面上的触摸交给页面的手势处理
 */
class SurfaceTouchListener implements View.OnTouchListener {

	private final Activity activity;

	SurfaceTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.onTouchEvent(event);
	}
}
