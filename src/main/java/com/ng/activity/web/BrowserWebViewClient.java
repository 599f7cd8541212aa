/*
 * Keeps navigation inside the WebView and drives the activity's loading and failure flags: a page
 * start clears loadFailed and may show loading, a finish hides loading, and an error sets
 * loadFailed.
 */
package com.ng.activity.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 链接在本页打开；加载时显示加载动画，失败时提示一次
 */
class BrowserWebViewClient extends WebViewClient {

	private final BaseWebBrowserActivity activity;

	BrowserWebViewClient(BaseWebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loadUrl means the WebView itself handles every link, with no
		// external app involved.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadFailed = false;
		if (activity.loadingEnabled) {
			activity.showLoading();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.loadFailed = true;
		// errorShown is never cleared in this class, so the toast appears at most once unless
		// other code resets the flag.
		if (!activity.errorShown) {
			activity.errorShown = true;
			Toast.makeText(activity, "网页加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
