/*
 * Handles the server's answer to an avatar upload. On success it shows the local cropped file that
 * was uploaded; on failure it shows the server's message.
 */
package com.ng.activity.more;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 头像上传成功后显示裁剪好的图片
 */
class HeadImageUploadCallback implements HttpCallback {

	private final UserInfoActivity activity;
	private final String path;

	HeadImageUploadCallback(UserInfoActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onResponse(HttpResponse response) {
		// Dialog 1 is removed before the result is checked, so it closes whether the upload worked
		// or not.
		activity.removeDialog(1);
		if (response.isSuccess()) {
			// The avatar is decoded from the local path given at construction, not fetched again
			// from the server.
			activity.avatarView.setImageBitmap(BitmapFactory.decodeFile(path));
			Toast.makeText(activity, "头像已更新", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
