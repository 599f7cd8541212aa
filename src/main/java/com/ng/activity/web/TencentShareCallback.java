/*
 * Toast listener for Tencent that passes only the short platform name.
 */
package com.ng.activity.web;

import com.ng.activity.share.WeiboShareToast;

class TencentShareCallback extends WeiboShareToast {

	TencentShareCallback(BaseWebBrowserActivity activity) {
		super(activity, "腾讯");
	}
}
