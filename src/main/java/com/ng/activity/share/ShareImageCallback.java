/*
 * Continues an image load during sharing: once the bitmap arrives, it closes the loading dialog
 * and hands the title, text, content link and bitmap to the chosen client. The timeline flag is
 * passed through unchanged.
 */
package com.ng.activity.share;

import android.graphics.Bitmap;

import com.ng.custom.util.image.ImageLoader;
import com.ng.dialog.LoadingDialog;

/**
 * 分享图片取到后交给客户端分享
 */
class ShareImageCallback implements ImageLoader.ImageLoadListener {

	private final ShareActivity activity;
	private final LoadingDialog dialog;
	private final InstalledClientShare client;
	private final String title, text;
	private final boolean timeline;

	ShareImageCallback(ShareActivity activity, LoadingDialog dialog, InstalledClientShare client, String title,
			String text, boolean timeline) {
		this.activity = activity;
		this.dialog = dialog;
		this.client = client;
		this.title = title;
		this.text = text;
		this.timeline = timeline;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		dialog.dismiss();
		// The link is read from the activity when the image arrives, so a URL set on shareContent
		// before then is the one shared.
		client.share(title, text, activity.shareContent.getUrl(), bitmap, timeline);
	}
}
