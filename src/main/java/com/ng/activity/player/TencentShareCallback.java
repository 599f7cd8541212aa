package com.ng.activity.player;

import com.ng.activity.share.WeiboShareToast;

/**
 * 评论同步到腾讯微博的结果
 */
class TencentShareCallback extends WeiboShareToast {

	TencentShareCallback(VideoPlayerActivity activity) {
		super(activity, "腾讯");
	}
}
