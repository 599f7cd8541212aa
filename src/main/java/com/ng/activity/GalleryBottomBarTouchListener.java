/*
 * Consumes every touch on the bottom bar by returning true, so no touch passes through to the
 * picture.
 */
package com.ng.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底栏上的触摸不传到图片上
 */
class GalleryBottomBarTouchListener implements View.OnTouchListener {

	GalleryBottomBarTouchListener(GalleryActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
