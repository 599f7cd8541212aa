/*
 * When Sina authorisation returns no account, drops Sina from the gather article's sync choice and
 * shows the unselected button background.
 */
package com.ng.activity.web;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

class SinaAuthCallback extends WeiboAuthResult {

	private final GatherArticleActivity activity;

	SinaAuthCallback(GatherArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.sinaSelected = false;
		activity.findViewById(R.id.btn_sina_weibo).setBackgroundResource(R.drawable.btn_sina_weibo_2);
	}
}
