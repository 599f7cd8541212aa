/*
 * Share option that sends a tap to WeiboShare for the Tencent platform, which binds first when no
 * binding exists.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboPlatform;

class TencentWeiboShareItem extends ShareItem {

	TencentWeiboShareItem(ShareActivity activity, String name) {
		super(activity, name);
	}

	@Override
	void share() {
		WeiboShare.share(activity, WeiboPlatform.TENCENT_WEIBO);
	}
}
