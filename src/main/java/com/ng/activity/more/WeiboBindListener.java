package com.ng.activity.more;

import android.widget.ImageView;
import android.widget.Toast;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 分享页绑定一个微博平台后，把它加入本次分享并点亮图标
 */
class WeiboBindListener implements WeiboAuthManager.AuthListener {

	private final ShearSite site;
	private final ImageView icon;
	private final int boundIcon;
	private final String name;

	WeiboBindListener(ShearSite site, ImageView icon, int boundIcon, String name) {
		this.site = site;
		this.icon = icon;
		this.boundIcon = boundIcon;
		this.name = name;
	}

	@Override
	public void onResult(WeiboPlatform platform, WeiboAccount account) {
		if (account == null) {
			Toast.makeText(site, name + "绑定失败", Toast.LENGTH_SHORT).show();
			return;
		}
		site.weiboBindings.put(platform, account);
		icon.setImageResource(boundIcon);
	}
}
