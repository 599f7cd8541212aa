/*
 * Handles WeiboAuthResult's unbound case by clearing weiboSinaEnabled on the activity and
 * switching the com_weibosina toggle background to its off drawable.
 */
package com.ng.activity.player;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

/**
 * 微博授权失败或取消时不再同步评论
 */
class SinaAuthCallback extends WeiboAuthResult {

	private final VideoPlayerActivity activity;

	SinaAuthCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.weiboSinaEnabled = false;
		activity.findViewById(R.id.com_weibosina).setBackgroundResource(R.drawable.dsf_sina_off);
	}
}
