/*
 * Image callback that always uses the activity's weixinApi client; everything else is passed
 * through to ShareImageCallback.
 */
package com.ng.activity.share;

import com.ng.dialog.LoadingDialog;

/**
 * 分享图片取到后分享到微信
 */
class WeixinImageCallback extends ShareImageCallback {

	WeixinImageCallback(ShareActivity activity, LoadingDialog dialog, String title, String text, boolean timeline) {
		super(activity, dialog, activity.weixinApi, title, text, timeline);
	}
}
