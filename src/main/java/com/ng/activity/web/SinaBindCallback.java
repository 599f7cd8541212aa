/*
 * When Sina authorisation returns no account, drops Sina from the article's sync choice and shows
 * the Sina "off" logo.
 */
package com.ng.activity.web;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

class SinaBindCallback extends WeiboAuthResult {

	private final ArticleActivity activity;

	SinaBindCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.sinaSelected = false;
		activity.findViewById(R.id.articledetail_logo_sina).setBackgroundResource(R.drawable.icon_sina_off);
	}
}
