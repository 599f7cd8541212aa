/*
 * Configures the library bind listener with the activity's shared selection set, its Tencent icon
 * view and the Tencent "on" drawable.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboBindListener;
import smc.ng.xintv.a.R;

class TencentConnectListener extends WeiboBindListener {

	TencentConnectListener(Share2WeiboActivity activity) {
		super(activity, activity.selectedPlatforms, activity.tencentIcon, R.drawable.icon_tencent_on, "腾讯微博");
	}
}
