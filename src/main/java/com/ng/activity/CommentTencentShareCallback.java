/*
 * The share-result toast for the comment screen, labelled with the Tencent name.
 */
package com.ng.activity;

import com.ng.activity.share.WeiboShareToast;

class CommentTencentShareCallback extends WeiboShareToast {

	CommentTencentShareCallback(CommentActivity activity) {
		super(activity, "腾讯");
	}
}
