/*
 * Share option that sends a tap to WeiboShare for the Sina platform, which binds first when no
 * binding exists.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboPlatform;

class SinaWeiboShareItem extends ShareItem {

	SinaWeiboShareItem(ShareActivity activity, String name) {
		super(activity, name);
	}

	@Override
	void share() {
		WeiboShare.share(activity, WeiboPlatform.SINA_WEIBO);
	}
}
