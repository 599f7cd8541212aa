package com.ng.activity.more;

import android.widget.Toast;

import smc.ng.weibo.android.WeiboAccount;

/**
 * 一个微博平台发送结束：记下完成，全部完成后关闭分享页
 */
class WeiboShareListener implements WeiboAccount.SendListener {

	private final ShearSite site;
	private final int index;
	private final String name;

	WeiboShareListener(ShearSite site, int index, String name) {
		this.site = site;
		this.index = index;
		this.name = name;
	}

	@Override
	public void onSent(boolean success) {
		Toast.makeText(site, name + (success ? "分享成功" : "分享失败"), Toast.LENGTH_SHORT).show();
		site.sendFinished[index] = true;
		ShearSite.checkFinished(site);
	}
}
