/*
 * Toast listener for Sina that passes only the short platform name.
 */
package com.ng.activity.web;

import com.ng.activity.share.WeiboShareToast;

class SinaShareCallback extends WeiboShareToast {

	SinaShareCallback(BaseWebBrowserActivity activity) {
		super(activity, "新浪");
	}
}
