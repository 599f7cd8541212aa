package com.ng.superuser;

import android.os.CountDownTimer;

/**
 * 验证码重发倒计时：60 秒内按钮不可用
 */
class VerifyCountDownTimer extends CountDownTimer {

	private final PhoneVerify activity;

	VerifyCountDownTimer(PhoneVerify activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText("获取验证码");
	}
}
