/*
 * Binds a ResendTimer to the activity's sendCodeButton.
 */
package com.ng.superuser;

import com.ng.custom.util.ResendTimer;

class VerifyCountDownTimer extends ResendTimer {

	VerifyCountDownTimer(PhoneVerify activity) {
		super(activity.sendCodeButton);
	}
}
