/*
 * When Tencent authorisation returns no account, drops Tencent from the article's sync choice and
 * shows the Tencent "off" logo.
 */
package com.ng.activity.web;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

class TencentBindCallback extends WeiboAuthResult {

	private final ArticleActivity activity;

	TencentBindCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.tencentSelected = false;
		activity.findViewById(R.id.articledetail_logo_tencent).setBackgroundResource(R.drawable.icon_tencent_off);
	}
}
