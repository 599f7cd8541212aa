/*
 * Finishes registration in three chained requests: the code check, AccountService.register, then a
 * password login with the new account. Dialog 1 stays up across the whole chain and is removed on
 * each failure exit and at the end. Only the last step refreshes the UserSession and closes the
 * page.
 */
package com.ng.activity.more;

import android.widget.Toast;

import com.ng.core.manager.UserSession;
import com.ng.custom.util.ValueCallback;
import com.smc.pms.api.AccountService;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;

/**
 * 验证码通过后注册新用户并登录，然后关闭注册页
 */
class VerifyCodeCallback implements HttpCallback {

	private final RegisterActivity activity;
	/**
	 * The form values are captured at construction, so later edits on the form do not affect this
	 * registration.
	 */
	private final String account, gender, nickname, password, email;

	VerifyCodeCallback(RegisterActivity activity, String account, String gender, String nickname, String password,
			String email) {
		this.activity = activity;
		this.account = account;
		this.gender = gender;
		this.nickname = nickname;
		this.password = password;
		this.email = email;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (!response.isSuccess()) {
			activity.removeDialog(1);
			// A failed check always shows the fixed wrong-code message, not the server's own text.
			Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The gender string maps to 0 only for 女. Any other value, null included, registers as 1;
		// equals on the literal cannot throw on null.
		AccountService.register(activity, account, password, nickname, "女".equals(gender) ? 0 : 1, email,
				new HttpCallback() {
					@Override
					public void onResponse(HttpResponse registered) {
						if (!registered.isSuccess()) {
							activity.removeDialog(1);
							Toast.makeText(activity, registered.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						// 注册后即以新帐号登录
						AccountManager.getInstance().loginWithPassword(activity, account, password,
								new ValueCallback<Integer, UserInfo>() {
									@Override
									public void onCallBack(Integer retCode, UserInfo user) {
										// retCode and user are not examined. The dialog is
										// removed, the session is reloaded from stored state, and
										// registration is finished.
										activity.removeDialog(1);
										UserSession.getInstance().refresh();
										Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
										RegisterActivity.finishRegistered(activity);
									}
								});
					}
				});
	}
}
