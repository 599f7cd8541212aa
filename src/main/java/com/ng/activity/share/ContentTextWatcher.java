/*
 * Text watcher that gives WeiboTextWatcher the share screen's hint text and its length function.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboTextWatcher;

class ContentTextWatcher extends WeiboTextWatcher {

	ContentTextWatcher(Share2WeiboActivity activity) {
		super(activity.hintText, Share2WeiboActivity::getTextLength);
	}
}
