/*
 * Shows the user agreement by loading a bundled HTML asset into a WebView with JavaScript and file
 * access enabled.
 */
package com.ng.activity.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.ng.R;
import com.ng.title.TitleBar;

import org.ql.activity.customtitle.ActActivity;

/**
 * 用户协议
 */
public class UserPact extends ActActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar(new TitleBar());
		setContentView(R.layout.user_pact);
		WebView webView = (WebView) findViewById(R.id.pact_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// 0 is a fully transparent colour, so the layout background shows behind the page.
		webView.setBackgroundColor(0);
		webView.loadUrl("file:///android_asset/user_pact.html");
	}
}
