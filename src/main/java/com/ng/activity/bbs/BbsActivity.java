/*
 * Shows a forum post page in a full-screen WebView with JavaScript enabled, built from the
 * intent's int "id" extra.
 */
package com.ng.activity.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ng.core.AppConfig;

/**
 * 论坛帖子页：按 "id" 打开内容的帖子页面
 */
public class BbsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		// The id is appended to the bbs_page path before AppConfig.buildUrl runs; for example, id
		// 42 gives "?id=42", and a missing extra sends 0.
		webView.loadUrl(AppConfig.buildUrl("/pms-service/bbs/bbs_page?id=" + getIntent().getIntExtra("id", 0)));
	}
}
