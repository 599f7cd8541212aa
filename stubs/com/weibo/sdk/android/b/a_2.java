// Stand-in for the Weibo SDK's obfuscated SSO handler (sign-in service: not rebuilt). With no
// Weibo client on the device and no web sign-in, authorization ends as a user who cancels.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.b_2;

public class a_2 {

	public a_2(Activity activity, b_2 authInfo) {
	}

	public void a(WeiboAuthListener listener) {
		listener.onCancel();
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
