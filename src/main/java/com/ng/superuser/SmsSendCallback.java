/*
 * Passes the activity's startCountDown as the action to run once the code has been sent.
 */
package com.ng.superuser;

import org.ql.util.http.CodeSentCallback;

/**
 * 验证码短信已发出时开始倒计时
 */
class SmsSendCallback extends CodeSentCallback {

	SmsSendCallback(final PhoneVerify activity) {
		super(activity, activity::startCountDown);
	}
}
