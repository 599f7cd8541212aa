/*
 * Gives the ResendTimer base RegisterActivity's sendCodeButton, so the resend countdown runs on
 * that button.
 */
package com.ng.activity.more;

import com.ng.custom.util.ResendTimer;

class CodeCountDownTimer extends ResendTimer {

	CodeCountDownTimer(RegisterActivity activity) {
		super(activity.sendCodeButton);
	}
}
