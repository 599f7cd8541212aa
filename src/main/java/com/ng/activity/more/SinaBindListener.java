package com.ng.activity.more;

import smc.ng.weibo.android.WeiboBindListener;

class SinaBindListener extends WeiboBindListener {

	SinaBindListener(ShearSite site) {
		super(site, site.weiboBindings, site.sinaIcon, 2130837635, "新浪微博");
	}
}
