/*
 * Offers four ways to log in from one screen and hands each one to AccountManager with a
 * LoginResult callback. Password login needs both fields filled. Code login first sends a code,
 * but only to a number StringHelper accepts as a phone number. When verifyCode then succeeds, it
 * logs in by phone with the set-password offer turned on. Sina login binds through
 * WeiboAuthManager under user id 0 and logs in with the open id it returns. Registration is
 * started for a result so that a successful registration closes this page, and forgotten password
 * opens its own screen.
 */
package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ng.activity.more.QuarryPassword;
import com.ng.activity.more.RegisterActivity;
import com.ng.core.manager.UserSession;
import com.ng.custom.util.StringHelper;
import com.ng.custom.util.ValueCallback;
import com.smc.pms.api.AccountService;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

/**
 * 登录：帐号密码、手机验证码或新浪微博；也可去注册、找回密码
 */
public class MyLoginActivity extends Activity implements View.OnClickListener {

	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText phoneEdit;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_login);
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		// One listener serves all six buttons, and onClick tells them apart by view id, so a new
		// button needs both an entry here and a branch there.
		for (int id : new int[] {R.id.btn_login, R.id.btn_send_code, R.id.btn_phone_login, R.id.btn_weibo_login,
				R.id.btn_register, R.id.btn_forget}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			// The account is trimmed but the password is taken exactly as typed, so spaces inside
			// or around a password are kept.
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				toast("请输入帐号和密码");
				return;
			}
			AccountManager.getInstance().loginWithPassword(this, account, password, new LoginResult(false));
		} else if (id == R.id.btn_send_code) {
			String phone = phoneEdit.getText().toString().trim();
			if (!StringHelper.isPhoneNumber(phone)) {
				toast("请输入正确的手机号");
				return;
			}
			AccountService.sendVerificationCode(this, phone, new HttpCallback() {
				@Override
				public void onResponse(HttpResponse response) {
					toast(response.isSuccess() ? "验证码已发送" : response.getMessage());
				}
			});
		} else if (id == R.id.btn_phone_login) {
			// Final so the verification callback can log in with the same number. The number is
			// not re-checked here; the verifyCode response decides.
			final String phone = phoneEdit.getText().toString().trim();
			AccountService.verifyCode(this, phone, codeEdit.getText().toString().trim(), new HttpCallback() {
				@Override
				public void onResponse(HttpResponse response) {
					if (response.isSuccess()) {
						AccountManager.getInstance().loginByPhone(MyLoginActivity.this, phone, new LoginResult(true));
					} else {
						toast("验证码错误");
					}
				}
			});
		} else if (id == R.id.btn_weibo_login) {
			new WeiboAuthManager(this).bind(0, WeiboPlatform.SINA_WEIBO, new WeiboAuthManager.AuthListener() {
				@Override
				public void onResult(WeiboPlatform platform, WeiboAccount account) {
					if (account != null) {
						// Passes the open id, the literal "sina" and two empty strings, with the
						// same no-offer LoginResult that password login uses.
						AccountManager.getInstance().loginThird(MyLoginActivity.this, account.getOpenId(), "sina", "", "",
								new LoginResult(false));
					} else {
						toast("授权已取消");
					}
				}
			});
		} else if (id == R.id.btn_register) {
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
		} else if (id == R.id.btn_forget) {
			startActivity(new Intent(this, QuarryPassword.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功即已登录
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * AccountManager 的登录结果：2 成功，1 帐号或密码错误，其余失败。验证码登录的新用户先设置密码，
	 * 由设置密码框关闭本页
	 */
	private class LoginResult extends ValueCallback<Integer, UserInfo> {

		private final boolean offerPassword;

		LoginResult(boolean offerPassword) {
			this.offerPassword = offerPassword;
		}

		@Override
		public void onCallBack(Integer retCode, UserInfo user) {
			if (retCode == 2) {
				// The session is refreshed before any UI step, so it holds the new user even when
				// the dialog is shown instead of the page finishing.
				UserSession.getInstance().refresh();
				// Example: a code login returns 2 with registed false, so the session is
				// refreshed, the dialog is shown and there is no toast. With registed true, it
				// shows "登录成功" and finishes.
				if (offerPassword && !user.isRegisted()) {
					new SetPasswordDialog(MyLoginActivity.this, user, android.R.style.Theme_Material_Light_Dialog).show();
					return;
				}
				toast("登录成功");
				finish();
			} else {
				// Every code other than 2 and 1, for example 0 or 3, gets the generic failure
				// text.
				toast(retCode == 1 ? "帐号或密码错误" : "登录失败");
			}
		}
	}
}
