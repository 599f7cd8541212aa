/*
 * Static wrappers that each build a parameter map and pass it to post. post creates a
 * BaseHttpRequest for AppConfig's URL of the path and runs it with the caller's callback.
 */
package com.smc.pms.api;

import android.content.Context;

import com.ng.core.AppConfig;
import com.ng.custom.util.PasswordEncoder;

import java.util.HashMap;

import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;

/**
 * 注册相关接口：短信验证码与新用户。应答为 {"success":true|false,"message":"..."}
 */
public class AccountService {

	/**
	 * Package-private, so callers outside this package go through the public methods.
	 */
	static void post(Context context, String path, HashMap<String, Object> params, HttpCallback callback) {
		BaseHttpRequest request = new BaseHttpRequest(context);
		request.setUrl(AppConfig.buildUrl(path));
		request.setParams(params);
		request.execute(callback);
	}

	public static void sendVerificationCode(Context context, String mobilePhone, HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobilePhone", mobilePhone);
		post(context, "/pms-service/user/send_code", params, callback);
	}

	public static void verifyCode(Context context, String mobilePhone, String code, HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobilePhone", mobilePhone);
		params.put("code", code);
		post(context, "/pms-service/user/verify_code", params, callback);
	}

	/** 手机号即帐号；性别 0 女 1 男 */
	public static void register(Context context, String account, String password, String nickname, int sex,
			String email, HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		// The password is sent only after PasswordEncoder.encode. getBytes uses the platform
		// default charset, and a null password throws before any request is made.
		params.put("password", PasswordEncoder.encode(password.getBytes()));
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("email", email);
		post(context, "/pms-service/user/user_register", params, callback);
	}
}
