/*
 * When Tencent authorisation returns no account, drops Tencent from the gather article's sync
 * choice and shows the unselected button background.
 */
package com.ng.activity.web;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

class TencentAuthCallback extends WeiboAuthResult {

	private final GatherArticleActivity activity;

	TencentAuthCallback(GatherArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.tencentSelected = false;
		activity.findViewById(R.id.btn_tencent_weibo).setBackgroundResource(R.drawable.btn_tencent_weibo_2);
	}
}
