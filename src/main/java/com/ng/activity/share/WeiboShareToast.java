/*
 * Send listener that only shows a toast. The platform string is placed directly before "微博", so
 * subclasses pass the short name without that suffix.
 */
package com.ng.activity.share;

import android.content.Context;
import android.widget.Toast;

import smc.ng.weibo.android.WeiboAccount;

/**
 * 评论同步到微博的结果提示
 */
public class WeiboShareToast implements WeiboAccount.SendListener {

	private final Context context;
	private final String platform;

	public WeiboShareToast(Context context, String platform) {
		this.context = context;
		this.platform = platform;
	}

	@Override
	public void onSent(boolean success) {
		Toast.makeText(context, success ? "已同步到" + platform + "微博" : "同步到" + platform + "微博失败", Toast.LENGTH_SHORT)
				.show();
	}
}
