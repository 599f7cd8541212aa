/*
 * Consumes every touch on the loading overlay by returning true, so the picture cannot be touched
 * while loading.
 */
package com.ng.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 加载中的遮罩上的触摸不传到图片上
 */
class GalleryLoadingTouchListener implements View.OnTouchListener {

	GalleryLoadingTouchListener(GalleryActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
