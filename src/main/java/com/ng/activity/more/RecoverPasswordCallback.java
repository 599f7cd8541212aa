/*
 * Handles the password-recovery reply. Success announces that the new password was sent to the
 * phone and closes the page; failure shows the server's message.
 */
package com.ng.activity.more;

import android.widget.Toast;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 找回密码的结果：成功后新密码以短信发出，关闭本页
 */
class RecoverPasswordCallback implements HttpCallback {

	private final QuarryPassword activity;

	RecoverPasswordCallback(QuarryPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		// Dialog 1 is always removed first, so no path leaves it on screen.
		activity.removeDialog(1);
		if (response.isSuccess()) {
			Toast.makeText(activity, "新密码已发送到您的手机", Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
