package com.ng.activity.share;

import android.graphics.Bitmap;

import com.ng.custom.util.image.ImageLoader;
import com.ng.dialog.LoadingDialog;

import smc.ng.yixin.android.YixinApi;

/**
 * 分享图片取到后分享到易信
 */
class YixinImageCallback implements ImageLoader.ImageLoadListener {

	private final ShareActivity activity;
	private final LoadingDialog dialog;
	private final YixinApi yixinApi;
	private final String title, text;
	private final boolean timeline;

	YixinImageCallback(ShareActivity activity, LoadingDialog dialog, YixinApi yixinApi, String title, String text,
			boolean timeline) {
		this.activity = activity;
		this.dialog = dialog;
		this.yixinApi = yixinApi;
		this.title = title;
		this.text = text;
		this.timeline = timeline;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		dialog.dismiss();
		yixinApi.share(title, text, activity.shareContent.getUrl(), bitmap, timeline);
	}
}
