/*
 * A standalone in-app browser. It opens the "url" extra, offers back, refresh and close buttons,
 * and mirrors the page title into its own title view.
 */
package com.ng.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import smc.ng.xintv.a.R;

public class BrowserActivity extends BaseWebBrowserActivity {

	private TextView titleView;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.browser_back: {
			// Back steps through the page history and closes the screen only when no earlier page
			// is left.
			if (webView != null && webView.canGoBack())
				webView.goBack();
			else
				finish();
		}
			break;
		case R.id.browser_refresh: {
			webView.reload();
		}
			break;
		case R.id.browser_return: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomTitleLayouts(new int[] { -1 });
		setContentView(R.layout.browser_activity);
		this.url = this.getIntent().getStringExtra("url");
		titleView = (TextView) findViewById(R.id.browser_title);
		webView = (WebView) findViewById(R.id.webview);
		initWebView();
		webView.loadUrl(this.url);
		// These are set after loadUrl has already been issued.
		this.keepTitle = true;
		this.loadingEnabled = false;
		this.setContext(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		// titleView is assigned in onCreate, so this override relies on that having run before any
		// setTitle call.
		super.setTitle(title);
		this.titleView.setText(title);
	}
	
}
