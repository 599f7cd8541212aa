/*
 * Unlike the Weixin variant, this takes its client from the caller instead of reading it from the
 * activity.
 */
package com.ng.activity.share;

import com.ng.dialog.LoadingDialog;

import smc.ng.yixin.android.YixinApi;

/**
 * 分享图片取到后分享到易信
 */
class YixinImageCallback extends ShareImageCallback {

	YixinImageCallback(ShareActivity activity, LoadingDialog dialog, YixinApi yixinApi, String title, String text,
			boolean timeline) {
		super(activity, dialog, yixinApi, title, text, timeline);
	}
}
