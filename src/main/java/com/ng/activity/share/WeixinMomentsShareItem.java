/*
 * Share option that calls shareToWeixin with timeline set to true.
 */
package com.ng.activity.share;

class WeixinMomentsShareItem extends ShareItem {

	WeixinMomentsShareItem(ShareActivity activity, String name) {
		super(activity, name);
	}

	@Override
	void share() {
		activity.shareToWeixin(true);
	}
}
