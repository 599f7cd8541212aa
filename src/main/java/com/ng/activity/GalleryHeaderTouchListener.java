/*
 * Consumes every touch on the top bar by returning true, so no touch passes through to the
 * picture.
 */
package com.ng.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 顶栏上的触摸不传到图片上
 */
class GalleryHeaderTouchListener implements View.OnTouchListener {

	GalleryHeaderTouchListener(GalleryActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
