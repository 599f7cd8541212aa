/*
 * WebChromeClient that shows a page's alert messages as toasts.
 */
package com.ng.superuser;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 页面的 alert 以提示显示
 */
public class PayChromeClient extends WebChromeClient {

	private final Activity activity;

	public PayChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		// confirm releases the page script that is blocked on the alert, and returning true stops
		// WebView from showing its own dialog.
		result.confirm();
		return true;
	}
}
