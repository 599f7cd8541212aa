/*
 * Handles the result of saving the edited profile. Success toasts and closes the edit page;
 * failure shows the server's message and keeps the page open.
 */
package com.ng.activity.more;

import android.widget.Toast;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 资料保存结果：成功后关闭编辑页
 */
class UserInfoUpdateCallback implements HttpCallback {

	private final UserInfoEditActivity activity;

	UserInfoUpdateCallback(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.removeDialog(1);
		if (response.isSuccess()) {
			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
