/*
 * Consumes every touch on the bottom bar's background by returning true, so no touch reaches the
 * picture beneath.
 */
package com.ng.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底栏的背景上的触摸不传到图片上
 */
class GalleryBottomBarBgTouchListener implements View.OnTouchListener {

	GalleryBottomBarBgTouchListener(GalleryActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
