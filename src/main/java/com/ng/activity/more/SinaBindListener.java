package com.ng.activity.more;

class SinaBindListener extends WeiboBindListener {

	SinaBindListener(ShearSite site) {
		super(site, site.sinaIcon, 2130837635, "新浪微博");
	}
}
