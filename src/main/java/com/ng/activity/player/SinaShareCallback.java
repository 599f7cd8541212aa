/*
 * Passes WeiboShareToast the context and a fixed service label; all other behaviour is inherited.
 */
package com.ng.activity.player;

import android.content.Context;

import com.ng.activity.share.WeiboShareToast;

/**
 * 评论同步到新浪微博的结果
 */
class SinaShareCallback extends WeiboShareToast {

	SinaShareCallback(Context activity) {
		super(activity, "新浪");
	}
}
