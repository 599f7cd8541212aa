/*
 * Shows managed dialog 0 while each page loads and removes it when loading ends; the activity must
 * be able to create dialog 0.
 */
package com.ng.superuser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面在本窗口内打开，加载时显示加载框
 */
public class PayWebViewClient extends WebViewClient {

	private final Activity activity;

	public PayWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Skipped once the activity is finishing, because its window is going away.
		if (!activity.isFinishing()) {
			activity.showDialog(0);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.removeDialog(0);
	}
}
