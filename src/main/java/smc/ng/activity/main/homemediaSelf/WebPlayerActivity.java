/*
 * Fills the screen with a WebView that has JavaScript enabled and loads the trimmed web_url extra;
 * with no extra, the page stays blank.
 */
package smc.ng.activity.main.homemediaSelf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页类内容（专题、图集、标签等）：在本页打开 "web_url"
 */
public class WebPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps link navigation inside this WebView instead of handing it to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("web_url");
		if (url != null) {
			webView.loadUrl(url.trim());
		}
	}
}
