/*
 * Binds the Sina weibo icon on the share page, using its on-state drawable and the shared binding
 * list.
 */
package com.ng.activity.more;

import com.ng.R;
import smc.ng.weibo.android.WeiboBindListener;

class SinaBindListener extends WeiboBindListener {

	SinaBindListener(ShearSite site) {
		super(site, site.weiboBindings, site.sinaIcon, R.drawable.share_sina_on, "新浪微博");
	}
}
