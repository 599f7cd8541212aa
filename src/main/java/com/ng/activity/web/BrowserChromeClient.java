/*
 * WebChromeClient that shows load progress on the activity's bar when one exists and, while
 * keepTitle is set, copies the page title to the screen.
 */
package com.ng.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载进度显示在进度条上，加载完隐藏；keepTitle 时以网页标题作标题
 */
class BrowserChromeClient extends WebChromeClient {

	private final BaseWebBrowserActivity activity;

	BrowserChromeClient(BaseWebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar != null) {
			activity.progressBar.setProgress(newProgress);
			// The bar hides only at exactly 100; any lower value, including 0 when a new load
			// starts, shows it again.
			activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (activity.keepTitle) {
			activity.setTitle(title);
		}
	}
}
