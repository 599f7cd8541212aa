/*
 * Same as the Moments option, but passes false to shareToYixin.
 */
package com.ng.activity.share;

class YixinShareItem extends ShareItem {

	YixinShareItem(ShareActivity activity, String name) {
		super(activity, name);
	}

	@Override
	void share() {
		activity.shareToYixin(false);
	}
}
