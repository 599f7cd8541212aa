/*
 * Once CodeSentCallback reports the code as sent, starts RegisterActivity's resend countdown
 * through a callback.
 */
package com.ng.activity.more;

import org.ql.util.http.CodeSentCallback;

/**
 * 验证码已发出时开始倒计时
 */
class SendCodeCallback extends CodeSentCallback {

	SendCodeCallback(final RegisterActivity activity) {
		super(activity, () -> RegisterActivity.startCountDown(activity));
	}
}
