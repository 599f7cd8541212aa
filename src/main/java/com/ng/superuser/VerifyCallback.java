/*
 * Handles the verify-code response for the given phone number.
 */
package com.ng.superuser;

import android.widget.Toast;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import smc.ng.activity.main.serviceorder.PayAccountManager;

/**
 * 验证通过的手机号记为订购帐号，并作为结果交回
 */
class VerifyCallback implements HttpCallback {

	private final PhoneVerify activity;
	private final String phone;

	VerifyCallback(PhoneVerify activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onResponse(HttpResponse response) {
		// Dialog 1 is removed before the result is checked, so it also closes on failure.
		activity.removeDialog(1);
		if (response.isSuccess()) {
			PayAccountManager.getInstance().saveAccount(phone);
			activity.finishWithResult(phone);
		} else {
			// Every unsuccessful response, whatever its cause, is reported as a wrong code.
			Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
		}
	}
}
