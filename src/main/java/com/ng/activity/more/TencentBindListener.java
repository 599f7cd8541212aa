package com.ng.activity.more;

class TencentBindListener extends WeiboBindListener {

	TencentBindListener(ShearSite site) {
		super(site, site.tencentIcon, 2130837655, "腾讯微博");
	}
}
