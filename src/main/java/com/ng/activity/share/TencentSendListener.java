/*
 * Library send listener for Tencent that shares the activity's pendingSends, passes 1 and calls
 * back finishIfDone.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboSendListener;

class TencentSendListener extends WeiboSendListener {

	TencentSendListener(Share2WeiboActivity activity) {
		super(activity, activity.pendingSends, 1, "腾讯微博", activity::finishIfDone);
	}
}
