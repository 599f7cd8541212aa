/*
 * Shows a payment web page in a WebView and reports the outcome as a broadcast on
 * ACTION_PAY_RESULT. onCreate turns on JavaScript, registers a JsBridge as "local_obj" along with
 * custom web and chrome clients, and loads the "url" extra. The back button broadcasts
 * result=false and closes the screen.
 */
package com.ng.superuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ng.R;
import com.ng.dialog.LoadingDialog;

import com.ng.custom.util.log.Logger;

public class PayActivity extends Activity {

	/**
	 * Action that listeners match to receive the pay result; the broadcast carries a boolean
	 * "result" extra.
	 */
	public static final String ACTION_PAY_RESULT = "action.pay";

	private WebView webView;
	private final String logTag = "PayActivity";

	public void onClick (View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			final Intent intent = new Intent();
			intent.setAction(ACTION_PAY_RESULT);
			intent.putExtra("result", false);
			this.sendBroadcast(intent);
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.act_web_page);
		
		webView = (WebView) this.findViewById(R.id.webView);
		final WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.addJavascriptInterface(new JsBridge(this), "local_obj");
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayChromeClient(this));
		WebView.enablePlatformNotifications();
		
		// 打开支付页面
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		Logger.debug(logTag, "url="+url);
		webView.loadUrl(url);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return new LoadingDialog(this, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the web history. Because true is always returned, no key ever closes
		// the activity this way, so leaving goes through btn_back.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		}
		return true;
	}

}
