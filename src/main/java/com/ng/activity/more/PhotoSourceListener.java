/*
 * Starts either the gallery picker or the camera for a new avatar. The result comes back to
 * UserInfoActivity under the request code of the chosen source.
 */
package com.ng.activity.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像来源：0 本地相册（请求码 5），1 相机拍照（请求码 6，照片写入 screenshotDir）
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {

	private final UserInfoActivity activity;

	PhotoSourceListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 5);
		} else {
			// The camera writes its output into this directory, so it is created first if it is
			// missing.
			UserInfoActivity.screenshotDir.mkdirs();
			// The photo name is kept in a static field so the page can find the file when result 6
			// arrives. Milliseconds since the epoch plus .jpg makes each shot a new file.
			UserInfoActivity.photoName = System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(UserInfoActivity.screenshotDir, UserInfoActivity.photoName)));
			activity.startActivityForResult(intent, 6);
		}
	}
}
