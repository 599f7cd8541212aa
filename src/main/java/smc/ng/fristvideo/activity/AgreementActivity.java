/*
 * Shows a server agreement in a full-screen WebView, loading the agreement URL built by ApiHelper
 * from the intent's id.
 */
package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import smc.ng.data.ApiHelper;

/**
 * 协议类内容（内容类型 5）：按 id 显示服务器上的协议正文
 */
public class AgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// A missing id extra becomes 0 and is sent as id=0.
		webView.loadUrl(ApiHelper.apiUrl("/topic-service/agreement/get.to?id=" + getIntent().getIntExtra("id", 0)));
	}
}
