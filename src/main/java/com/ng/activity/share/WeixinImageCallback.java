package com.ng.activity.share;

import android.graphics.Bitmap;

import com.ng.custom.util.image.ImageLoader;
import com.ng.dialog.LoadingDialog;

/**
 * 分享图片取到后分享到微信
 */
class WeixinImageCallback implements ImageLoader.ImageLoadListener {

	private final ShareActivity activity;
	private final LoadingDialog dialog;
	private final String title, text;
	private final boolean timeline;

	WeixinImageCallback(ShareActivity activity, LoadingDialog dialog, String title, String text, boolean timeline) {
		this.activity = activity;
		this.dialog = dialog;
		this.title = title;
		this.text = text;
		this.timeline = timeline;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		dialog.dismiss();
		activity.weixinApi.share(title, text, activity.shareContent.getUrl(), bitmap, timeline);
	}
}
