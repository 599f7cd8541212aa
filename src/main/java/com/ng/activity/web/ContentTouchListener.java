/*
 * Scrolls the activity's WebView to the top when a touch ends on the attached view. It returns
 * true for every event, so the view receives no default touch handling.
 */
package com.ng.activity.web;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点标题栏回到网页顶部
 */
class ContentTouchListener implements View.OnTouchListener {

	private final BaseWebBrowserActivity activity;

	ContentTouchListener(BaseWebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.webView != null) {
			activity.webView.scrollTo(0, 0);
		}
		return true;
	}
}
