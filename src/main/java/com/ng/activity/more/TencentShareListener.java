/*
 * Sends the share to Tencent weibo as index 1, calling ShearSite.finishIfDone afterwards.
 */
package com.ng.activity.more;

import smc.ng.weibo.android.WeiboSendListener;

class TencentShareListener extends WeiboSendListener {

	TencentShareListener(ShearSite site) {
		super(site, site.sendFinished, 1, "腾讯微博", site::finishIfDone);
	}
}
