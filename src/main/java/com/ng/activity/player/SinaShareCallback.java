package com.ng.activity.player;

import org.ql.utils.ToastUtil;
import smc.ng.weibo.android.WeiboAccount;

/**
 * 评论同步到新浪微博的结果
 */
class SinaShareCallback implements WeiboAccount.SendListener {

	private final VideoPlayerActivity activity;

	SinaShareCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSent(boolean success) {
		ToastUtil.show(activity, success ? "已同步到新浪微博" : "同步到新浪微博失败");
	}
}
