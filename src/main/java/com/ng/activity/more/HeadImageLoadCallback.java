/*
 * Puts a downloaded avatar into the user-info page's avatar view.
 */
package com.ng.activity.more;

import android.graphics.Bitmap;

import com.ng.custom.util.image.ImageLoader;

/**
 * 头像下载完成后显示
 */
class HeadImageLoadCallback implements ImageLoader.ImageLoadListener {

	private final UserInfoActivity activity;

	HeadImageLoadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// A failed download gives a null bitmap, and the current avatar is then left as it is.
		if (bitmap != null) {
			activity.avatarView.setImageBitmap(bitmap);
		}
	}
}
