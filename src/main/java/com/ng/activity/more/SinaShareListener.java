package com.ng.activity.more;

class SinaShareListener extends WeiboShareListener {

	SinaShareListener(ShearSite site) {
		super(site, 0, "新浪微博");
	}
}
