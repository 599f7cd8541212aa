/*
 * Auth listener for a share that needed a binding first. With an account, it re-enters
 * WeiboShare.share for the platform given in the result; with none, it only shows a toast.
 */
package com.ng.activity.share;

import android.widget.Toast;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 绑定成功后接着分享，失败或取消时提示
 */
class WeiboBindListener implements WeiboAuthManager.AuthListener {

	private final ShareActivity activity;

	WeiboBindListener(ShareActivity activity, WeiboPlatform platform) {
		this.activity = activity;
	}

	@Override
	public void onResult(WeiboPlatform platform, WeiboAccount account) {
		if (account == null) {
			Toast.makeText(activity, "未绑定微博", Toast.LENGTH_SHORT).show();
		} else {
			WeiboShare.share(activity, platform);
		}
	}
}
