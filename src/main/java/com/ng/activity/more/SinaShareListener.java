/*
 * Sends the share to Sina weibo as index 0, calling ShearSite.finishIfDone afterwards.
 */
package com.ng.activity.more;

import smc.ng.weibo.android.WeiboSendListener;

class SinaShareListener extends WeiboSendListener {

	SinaShareListener(ShearSite site) {
		super(site, site.sendFinished, 0, "新浪微博", site::finishIfDone);
	}
}
