package com.ng.activity.more;

import smc.ng.weibo.android.WeiboBindListener;

class TencentBindListener extends WeiboBindListener {

	TencentBindListener(ShearSite site) {
		super(site, site.weiboBindings, site.tencentIcon, 2130837655, "腾讯微博");
	}
}
