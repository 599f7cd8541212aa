/*
 * Handles a Weibo authorization result. A non-null account counts as success and turns on the
 * switch icon for the platform this listener was made for, and a toast shows either way.
 */
package com.ng.activity.share;

import android.widget.ImageView;
import android.widget.Toast;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

/**
 * 绑定结果：成功时打开开关
 */
class BindListener implements WeiboAuthManager.AuthListener {

	private final AccountBindActivity activity;
	private final WeiboPlatform platform;

	BindListener(AccountBindActivity activity, WeiboPlatform platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onResult(WeiboPlatform result, WeiboAccount account) {
		boolean success = account != null;
		if (success) {
			// Uses the platform given at construction, not the one passed to onResult.
			switchIcon(activity, platform).setImageResource(R.drawable.icon_switch_on);
		}
		Toast.makeText(activity, success ? "绑定成功" : "绑定失败", Toast.LENGTH_SHORT).show();
	}

	static ImageView switchIcon(AccountBindActivity activity, WeiboPlatform platform) {
		// Any platform other than SINA_WEIBO maps to the tencent icon.
		return platform == WeiboPlatform.SINA_WEIBO ? activity.sinaIcon : activity.tencentIcon;
	}
}
