/*
 * Share option that calls shareToYixin with timeline set to true.
 */
package com.ng.activity.share;

class YixinMomentsShareItem extends ShareItem {

	YixinMomentsShareItem(ShareActivity activity, String name) {
		super(activity, name);
	}

	@Override
	void share() {
		activity.shareToYixin(true);
	}
}
