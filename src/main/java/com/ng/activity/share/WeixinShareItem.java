/*
 * Same as the Moments option, but passes false to shareToWeixin.
 */
package com.ng.activity.share;

class WeixinShareItem extends ShareItem {

	WeixinShareItem(ShareActivity activity, String name) {
		super(activity, name);
	}

	@Override
	void share() {
		activity.shareToWeixin(false);
	}
}
