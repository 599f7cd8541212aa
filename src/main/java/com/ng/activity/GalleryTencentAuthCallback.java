/*
 * A Weibo auth result for the gallery screen: when the account is unbound, it turns Tencent
 * sharing off and swaps the tencent button to its unselected drawable.
 */
package com.ng.activity;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

class GalleryTencentAuthCallback extends WeiboAuthResult {

	private final GalleryActivity activity;

	GalleryTencentAuthCallback(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.tencentSelected = false;
		activity.findViewById(R.id.tencent).setBackgroundResource(R.drawable.shareto_tencent_unselect);
	}
}
