/*
 * Confirm handler for an unbind dialog: it removes the current user's binding for one platform,
 * sets that platform's switch icon to off and shows a toast. It does not check which, so it acts
 * for whatever button it is attached to.
 */
package com.ng.activity.share;

import android.content.DialogInterface;
import android.widget.Toast;

import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

/**
 * 确认取消绑定后关闭开关
 */
class UnbindListener implements DialogInterface.OnClickListener {

	private final AccountBindActivity activity;
	private final WeiboPlatform platform;

	UnbindListener(AccountBindActivity activity, WeiboPlatform platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new WeiboAuthManager(activity).unbind(activity.userId, platform);
		BindListener.switchIcon(activity, platform).setImageResource(R.drawable.icon_switch_off);
		Toast.makeText(activity, "已取消绑定", Toast.LENGTH_SHORT).show();
	}
}
