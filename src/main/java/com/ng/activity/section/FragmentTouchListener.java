/*
 * Touch listener that consumes every event, so the view it is set on gets no touches.
 */
package com.ng.activity.section;

import android.view.MotionEvent;
import android.view.View;

/**
 * 加载中时挡住列表的触摸
 */
class FragmentTouchListener implements View.OnTouchListener {

	FragmentTouchListener(SectionFragment fragment) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
