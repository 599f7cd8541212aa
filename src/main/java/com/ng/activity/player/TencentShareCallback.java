package com.ng.activity.player;

import org.ql.utils.ToastUtil;
import smc.ng.weibo.android.WeiboAccount;

/**
 * 评论同步到腾讯微博的结果
 */
class TencentShareCallback implements WeiboAccount.SendListener {

	private final VideoPlayerActivity activity;

	TencentShareCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSent(boolean success) {
		ToastUtil.show(activity, success ? "已同步到腾讯微博" : "同步到腾讯微博失败");
	}
}
