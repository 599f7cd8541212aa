/*
 * Object exposed to the web page's script; its one method reports the pay result by broadcast and
 * closes the activity.
 */
package com.ng.superuser;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 订购页面通过 window.local_obj 回报订购结果
 */
public class JsBridge {

	private final Activity activity;

	public JsBridge(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Without this annotation, page JavaScript cannot call the method on API 17 and later.
	 */
	@JavascriptInterface
	public void payResult(boolean result) {
		Intent intent = new Intent(PayActivity.ACTION_PAY_RESULT);
		intent.putExtra("result", result);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
