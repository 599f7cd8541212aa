/*
 * Handles WeiboAuthResult's unbound case by clearing weiboTencentEnabled on the activity and
 * switching the com_weibotx toggle background to its off drawable.
 */
package com.ng.activity.player;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

/**
 * 微博授权失败或取消时不再同步评论
 */
class TencentAuthCallback extends WeiboAuthResult {

	private final VideoPlayerActivity activity;

	TencentAuthCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.weiboTencentEnabled = false;
		activity.findViewById(R.id.com_weibotx).setBackgroundResource(R.drawable.dsf_qq_off);
	}
}
