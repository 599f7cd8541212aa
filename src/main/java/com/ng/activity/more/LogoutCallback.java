/*
 * After login or logout, refreshes the More page's account row and sends the user to login when
 * the session is empty.
 */
package com.ng.activity.more;

import com.ng.core.manager.UserSession;

/**
 * 登录或注销之后：刷新帐号一栏，没有登录的用户时转到登录
 */
class LogoutCallback implements Runnable {

	private final MoreActivity activity;

	LogoutCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAccountView();
		if (UserSession.getInstance().getUser() == null) {
			// The session is read again after the refresh, so this runs only when no user is
			// logged in.
			UserSession.toLogin(activity);
		}
	}
}
