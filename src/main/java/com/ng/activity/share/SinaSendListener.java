/*
 * Library send listener for Sina that shares the activity's pendingSends, passes 0 and calls back
 * finishIfDone.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboSendListener;

class SinaSendListener extends WeiboSendListener {

	SinaSendListener(Share2WeiboActivity activity) {
		super(activity, activity.pendingSends, 0, "新浪微博", activity::finishIfDone);
	}
}
