/*
 * Configures the library bind listener with the activity's shared selection set, its Sina icon
 * view and the Sina "on" drawable.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboBindListener;
import smc.ng.xintv.a.R;

class SinaConnectListener extends WeiboBindListener {

	SinaConnectListener(Share2WeiboActivity activity) {
		super(activity, activity.selectedPlatforms, activity.sinaIcon, R.drawable.icon_sina_on, "新浪微博");
	}
}
