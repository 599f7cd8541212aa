package com.ng.superuser;

import android.widget.Toast;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 验证码短信已发出时开始倒计时
 */
class SmsSendCallback implements HttpCallback {

	private final PhoneVerify activity;

	SmsSendCallback(PhoneVerify activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.removeDialog(1);
		if (response.isSuccess()) {
			Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
			activity.startCountDown();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
