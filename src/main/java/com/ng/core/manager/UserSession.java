/*
 * Holds a single UserInfo copied from AccountManager's current sign-in and keeps it current.
 * getUser and checkLogin fill it through refresh. The profile calls post form requests and wrap
 * the caller's callback in keepUser, which replaces the held user with the one in the reply and
 * writes its nickname and head image back to AccountManager. Sign-out clears both AccountManager
 * and the held user, and the static helpers and alias methods forward to these few paths.
 */
package com.ng.core.manager;

import android.content.Context;
import android.content.Intent;

import com.ng.core.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import com.smc.pms.core.pojo.UserInfo;

import smc.ng.AppContext;
import smc.ng.data.local.AccountManager;
import smc.ng.fristvideo.activity.MyLoginActivity;

/**
 * The com.ng screens' view of the signed-in user. Sign-in itself goes through AccountManager;
 * refresh() copies its current user into this session, and the profile calls below keep it up to
 * date from the server.
 */
public class UserSession {

	private static UserSession instance;

	private UserInfo user;

	/**
	 * Lazily created once; synchronized so two threads asking at start-up get the same instance.
	 */
	public static synchronized UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	/** The held user; while none is held, the current sign-in (an auto-login, say) is looked up. */
	public UserInfo getUser() {
		// While nobody is signed in the field stays null, so every call asks AccountManager again.
		if (user == null) {
			refresh();
		}
		return user;
	}

	public void refresh() {
		// Builds a fresh object, so changes made to the held user do not reach AccountManager;
		// keepUser writes the nickname and head image back explicitly.
		smc.ng.data.pojo.UserInfo current = AccountManager.getInstance().getCurrentUser();
		if (current == null) {
			user = null;
			return;
		}
		user = new UserInfo();
		user.setId(current.getId());
		user.setAccount(current.getAccount());
		user.setMobilePhone(current.getPhone());
		user.setNickname(current.getName());
		user.setHeadImg(current.getHeadimg());
		// 自有帐号为手机号帐号(2)，第三方登录为 4
		user.setAccountType(current.getLoginType() == 0 ? 2 : 4);
	}

	/** 返回当前用户，reload 为 true 时先从登录记录刷新 */
	public UserInfo checkLogin(Context context, boolean reload) {
		// Without reload the held user is returned as is, possibly null, and context is not used.
		if (reload) {
			refresh();
		}
		return user;
	}

	public static void toLogin(Context context) {
		context.startActivity(new Intent(context, MyLoginActivity.class));
	}

	public void logout() {
		AccountManager.getInstance().logout(AppContext.getContext());
		user = null;
	}

	/**
	 * Shared by every profile call: AppConfig.buildUrl turns the path into the full address and
	 * the request runs with the given callback.
	 */
	private static void post(Context context, String path, Map<String, Object> params, HttpCallback callback) {
		BaseHttpRequest request = new BaseHttpRequest(context);
		request.setUrl(AppConfig.buildUrl(path));
		request.setParams(params);
		request.execute(callback);
	}

	/** 找回密码：服务器重置密码并短信发给该手机号 */
	public void recoverPassword(Context context, String account, HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		post(context, "/pms-service/user/password_recover", params, callback);
	}

	/** 读取用户资料，成功时更新本会话的用户 */
	public void loadUserInfo(Context context, int userId, final HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", userId);
		post(context, "/pms-service/user/user_info", params, keepUser(callback));
	}

	public void updateUserInfo(Context context, Map<String, Object> params, HttpCallback callback) {
		post(context, "/pms-service/user/user_update", params, keepUser(callback));
	}

	/** content 为 Base64 编码的图片 */
	public void uploadHeadImage(Context context, String account, String content, HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("content", content);
		post(context, "/pms-service/user/head_upload", params, keepUser(callback));
	}

	/** 应答 {"success":true,"user":{...}} 中的用户替换本会话的用户，其昵称、头像也存入 AccountManager 的登录用户 */
	private HttpCallback keepUser(final HttpCallback callback) {
		return new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				// Only a JSON object reply with an object under "user" changes state; anything
				// else leaves the held user untouched.
				if (response.getResult() instanceof JSONObject) {
					Object json = ((JSONObject) response.getResult()).get("user");
					if (json instanceof JSONObject) {
						user = AppConfig.gson().fromJson(((JSONObject) json).toJSONString(), UserInfo.class);
						smc.ng.data.pojo.UserInfo current = AccountManager.getInstance().getCurrentUser();
						if (current != null) {
							current.setName(user.getNickname());
							current.setHeadimg(user.getHeadImg());
							// The stored login record gets the server's nickname and head image,
							// so the next refresh copies them back instead of older values.
							AccountManager.getInstance().saveLoginUser(current);
						}
					}
				}
				// The caller's callback always runs, after any update, whether or not a user was
				// found in the reply.
				callback.onResponse(response);
			}
		};
	}

	/** 启动时的自动登录由 AccountManager 发起；此处取其结果后继续 */
	public void autoLogin(Context context, Runnable onDone) {
		// Runs synchronously: onDone is called on the calling thread right after the held user is
		// reloaded.
		refresh();
		onDone.run();
	}

	public UserInfo getUserInfo() {
		return getUser();
	}

	public UserInfo requireUserInfo(Context context, boolean reload) {
		return checkLogin(context, reload);
	}

	public static void showLogin(Context context) {
		toLogin(context);
	}

	/** logout 为 true 时注销当前用户；之后执行 onDone */
	public static void logout(boolean logout, Runnable onDone) {
		// With false only onDone runs and the session is left unchanged.
		if (logout) {
			getInstance().logout();
		}
		onDone.run();
	}

	public UserInfo getCurrentUser() {
		return getUser();
	}
}
