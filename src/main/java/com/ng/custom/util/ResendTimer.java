/*
 * Counts down one minute in one-second ticks on a button, then re-enables it.
 */
package com.ng.custom.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码重发倒计时：60 秒内按钮显示剩余秒数，结束后恢复可用
 */
public class ResendTimer extends CountDownTimer {

	private final Button button;

	public ResendTimer(Button button) {
		super(60 * 1000, 1000);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds are truncated, e.g. 59999 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		// Only re-enabling happens here; disabling the button when the count starts is left to
		// whoever starts the timer.
		button.setEnabled(true);
		button.setText("获取验证码");
	}
}
