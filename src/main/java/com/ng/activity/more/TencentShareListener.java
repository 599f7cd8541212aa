package com.ng.activity.more;

class TencentShareListener extends WeiboShareListener {

	TencentShareListener(ShearSite site) {
		super(site, 1, "腾讯微博");
	}
}
