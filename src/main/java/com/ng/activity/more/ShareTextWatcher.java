/*
 * Watches the share title field, measuring its length with ShearSite::halfLength.
 */
package com.ng.activity.more;

import smc.ng.weibo.android.WeiboTextWatcher;

class ShareTextWatcher extends WeiboTextWatcher {

	ShareTextWatcher(ShearSite site) {
		super(site.titleText, ShearSite::halfLength);
	}
}
