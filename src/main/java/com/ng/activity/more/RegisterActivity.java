/*
 * Collects registration details, validates them locally, then verifies the SMS code through
 * AccountService, passing every collected field along in a VerifyCodeCallback. Requesting a code
 * goes through SendCodeCallback. The static helpers startCountDown and finishRegistered disable
 * the send button behind a CodeCountDownTimer and close the screen with success. Every exit passes
 * through finishWithResult, which sets the activity result and may broadcast a login action, and
 * onDestroy cancels any running timer.
 */
package com.ng.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.R;

import com.ng.dialog.LoadingDialog;
import com.ng.title.TitleBar;
import com.smc.pms.api.AccountService;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.QLAlertDialog;
import com.ng.custom.util.StringHelper;

public class RegisterActivity extends ActActivity implements View.OnClickListener{
	
	Button sendCodeButton;
	/**
	 * 倒计时
	 */
	CountDownTimer codeTimer;
	private boolean broadcastOnly = false;
	private CheckBox agreementCheck;

	/**
	 * The result code follows the flag: RESULT_OK for true, RESULT_CANCELED for false. When
	 * broadcastOnly is false, true sends action.login.ok and false sends action.login.canceled;
	 * when it is true, only success broadcasts.
	 */
	private void finishWithResult(final boolean result) {
		int r;
		if (broadcastOnly) {
			if (result) {
				sendBroadcast(new Intent("action.login.ok"));
				r = RESULT_OK;
			} else {
				r = RESULT_CANCELED;
			}
		} else {
			sendBroadcast(new Intent(result ? "action.login.ok" : "action.login.canceled"));
			r = result ? RESULT_OK : RESULT_CANCELED;
		}
		setResult(r);
		finish();
	}

	// 禁用按钮并开始倒计时
	static void startCountDown(RegisterActivity activity) {
		// The button stays disabled until something re-enables it; the timer is kept in codeTimer
		// so onDestroy can cancel it.
		activity.sendCodeButton.setEnabled(false);
		activity.codeTimer = new CodeCountDownTimer(activity);
		activity.codeTimer.start();
	}

	static void finishRegistered(RegisterActivity activity) {
		activity.finishWithResult(true);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button_id:
			String nichen = ((EditText)findViewById(R.id.nichen_edit)).getText().toString();
			final String account = ((EditText)findViewById(R.id.account_input)).getText().toString();
			String password = ((EditText)findViewById(R.id.password_input)).getText().toString();
			String confirmPassword = ((EditText)findViewById(R.id.confirm_password_input)).getText().toString();
			String authCode = ((EditText)findViewById(R.id.auth_code_input)).getText().toString();
			String email = ((EditText)findViewById(R.id.email_input)).getText().toString();
			String genderText = ((TextView)findViewById(R.id.gender_type_id)).getText().toString();
			//判断输入的合法性
			if(TextUtils.isEmpty(nichen)){
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringHelper.isPhoneNumber(account)==false){
				Toast.makeText(this, "请使用手机号作为账号", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword) || !password.equals(confirmPassword)){
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached only when both passwords match; for example, a matching 5-character password
			// stops here.
			if(password.length()<6){
				Toast.makeText(this, "请输入6到20位的密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(genderText)){
				Toast.makeText(this, "请输入性别类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if(StringHelper.isEmail(email)==false){
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(authCode)){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!agreementCheck.isChecked()){
				Toast.makeText(this, "您尚未同意《用户注册协议》", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The loading dialog opens before the asynchronous verify call.
			showDialog(1);
			//注册
			AccountService.verifyCode(this, account, authCode,
					new VerifyCodeCallback(this, account, genderText, nichen, password, email));
			break;
		case R.id.send_auth_code_button:
			final String phone = ((EditText)findViewById(R.id.account_input)).getText().toString();
			//判断手机号码的合法性
			if(StringHelper.isPhoneNumber(phone)){
				showDialog(1);
				AccountService.sendVerificationCode(this, phone, new SendCodeCallback(this));
			}else{
				Toast.makeText(RegisterActivity.this, "请使用手机号码作为注册账号", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.user_pact:
			//跳转到《用户注册协议》页面
			startActivity(new Intent(this, UserPact.class));
			break;
		case R.id.gender_type_id://选择性别
			QLAlertDialog alert= new QLAlertDialog(this);
			alert.setSingleChoiceItems(new String[]{"男","女"}, -1, new GenderChoiceListener(this));
			alert.show();
			break;
		case R.id.close:
			finishWithResult(false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// true is returned for every key, not just back, so no key event reaches the default
			// handling.
			case KeyEvent.KEYCODE_BACK:
				finishWithResult(false);
				break;
		}
		return true;
	}

	//初始化控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TitleBar titleBar = new TitleBar();
		setCustomTitle(titleBar);
		setContentView(R.layout.register);
		
		Button close = titleBar.getLeftButton();  
		// Giving the left title button the close id makes it finish with a cancel result through
		// onClick.
		close.setId(R.id.close);
		close.setOnClickListener(this);
		
		findViewById(R.id.right_button_id).setOnClickListener(this);
		
		//发送验证码
		sendCodeButton = (Button)findViewById(R.id.send_auth_code_button);
		//用户注册协议
		findViewById(R.id.user_pact).setOnClickListener(this);
		//性别选择
		findViewById(R.id.gender_type_id).setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		
		agreementCheck = (CheckBox) findViewById(R.id.agreement_checkbox);
		
		sendCodeButton.setText("获取验证码");
	}
	 
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new LoadingDialog(this, false);
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no code was ever requested; cancelling stops ticks after the activity is gone.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}
}
