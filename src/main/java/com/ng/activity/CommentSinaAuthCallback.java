/*
 * A Weibo auth result for the comment screen: when the account is unbound, it turns Sina sharing
 * off and swaps the sina button to its unselected drawable.
 */
package com.ng.activity;

import com.ng.activity.share.WeiboAuthResult;

import smc.ng.xintv.a.R;

class CommentSinaAuthCallback extends WeiboAuthResult {

	private final CommentActivity activity;

	CommentSinaAuthCallback(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUnbound() {
		activity.sinaSelected = false;
		activity.findViewById(R.id.sina).setBackgroundResource(R.drawable.shareto_sina_unselect);
	}
}
