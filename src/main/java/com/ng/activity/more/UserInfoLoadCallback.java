/*
 * Refreshes the user-info page once the profile request returns. The display is filled from the
 * session's user, not from the response body.
 */
package com.ng.activity.more;

import com.ng.core.manager.UserSession;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 服务器上的用户资料到达后刷新显示
 */
class UserInfoLoadCallback implements HttpCallback {

	private final UserInfoActivity activity;

	UserInfoLoadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.removeDialog(1);
		// Both checks are needed: the request must succeed and someone must still be logged in, or
		// the page is left unchanged.
		if (response.isSuccess() && UserSession.getInstance().getUser() != null) {
			UserInfoActivity.refreshUserInfo(activity, UserSession.getInstance().getUser());
		}
	}
}
