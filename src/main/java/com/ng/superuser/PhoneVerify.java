/*
 * Verifies a phone number with an SMS code and broadcasts the outcome as "action.phone.verify"
 * before finishing. Sending a code checks the number's format and prefix, shows the loading dialog
 * and calls AccountService with SmsSendCallback. Verifying checks the inputs the same way and
 * calls AccountService.verifyCode with VerifyCallback. startCountDown disables the send button
 * while VerifyCountDownTimer runs, and onDestroy cancels that timer.
 */
package com.ng.superuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ng.R;
import com.ng.dialog.LoadingDialog;
import com.ng.custom.util.StringHelper;
import com.smc.pms.api.AccountService;


public class PhoneVerify extends Activity implements View.OnClickListener {

	Button sendCodeButton;
	CountDownTimer countDownTimer; // 定时器倒数

	// 禁用获取验证码按钮并开始倒数
	void startCountDown () {
		sendCodeButton.setEnabled(false);
		countDownTimer = new VerifyCountDownTimer(this);
		countDownTimer.start();
	}

	/**
	 * Every exit goes through here, so a listener always receives a "result" string; an empty
	 * string is sent when the user backs out.
	 */
	final void finishWithResult (String result) {
		final Intent intent = new Intent();
		intent.setAction("action.phone.verify");
		intent.putExtra("result", result);
		this.sendBroadcast(intent);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming every key stops hardware Back from closing the screen without sending the
		// result broadcast.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finishWithResult("");
			break;

		// 获取验证码
		case R.id.tv_sendcode:
			String phoneNumber = ((EditText) findViewById(R.id.et_phonenumber))
					.getText().toString();

			if (!StringHelper.isPhoneNumber(phoneNumber)) {
				Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_LONG).show();
				return;
			}

			// The whole string must match one of three prefix groups (133, 153, or 180/181/189)
			// followed by eight digits. For example, 15312345678 passes, while 13812345678 is
			// rejected.
			String pattern = "(13[3]|15[3]|18[019])\\d{8}";
			if (!phoneNumber.matches(pattern)) {
				Toast.makeText(this, "对不起，本产品仅为广东电信用户提供服务。",
						Toast.LENGTH_LONG).show();
				return;
			}

			// Dialog id 1 reaches onCreateDialog, which builds the LoadingDialog shown before the
			// request starts.
			showDialog(1);
			AccountService.sendVerificationCode(this, phoneNumber,new SmsSendCallback(this));
			break;
		case R.id.tv_verify:
			String phoneNumber2 = ((EditText) findViewById(R.id.et_phonenumber))
					.getText().toString();
			String code = ((EditText) findViewById(R.id.et_verifycode))
					.getText().toString();

			if (!StringHelper.isPhoneNumber(phoneNumber2)) {
				Toast.makeText(this, "请使用手机号作为账号", Toast.LENGTH_SHORT).show();
				return;
			}

			// Only emptiness is checked for the code here.
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}

			showDialog(1);
			AccountService.verifyCode(this, phoneNumber2, code,new VerifyCallback(this, phoneNumber2));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.act_validate);
		sendCodeButton = (Button) this.findViewById(R.id.tv_sendcode);
		sendCodeButton.setOnClickListener(this);
		sendCodeButton.setText("获取验证码");
		this.findViewById(R.id.tv_verify).setOnClickListener(this);
		this.findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new LoadingDialog(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only after a code has been requested, hence the null check; cancelling
		// it stops the ticks after the activity is destroyed.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

}
