package com.ng.activity.player;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

/**
 * 腾讯微博授权失败或取消时不再同步评论
 */
class TencentAuthCallback implements WeiboAuthManager.AuthListener {

	private final VideoPlayerActivity activity;

	TencentAuthCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(WeiboPlatform platform, WeiboAccount account) {
		if (account == null) {
			activity.weiboTencentEnabled = false;
			activity.findViewById(platform == WeiboPlatform.SINA_WEIBO ? R.id.com_weibosina : R.id.com_weibotx)
					.setBackgroundResource(R.drawable.dsf_qq_off);
		}
	}
}
