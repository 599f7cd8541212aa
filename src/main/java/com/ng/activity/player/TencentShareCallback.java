/*
 * Passes WeiboShareToast the context and a fixed service label; all other behaviour is inherited.
 */
package com.ng.activity.player;

import android.content.Context;

import com.ng.activity.share.WeiboShareToast;

/**
 * 评论同步到腾讯微博的结果
 */
class TencentShareCallback extends WeiboShareToast {

	TencentShareCallback(Context activity) {
		super(activity, "腾讯");
	}
}
