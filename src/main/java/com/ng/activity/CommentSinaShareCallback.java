/*
 * The share-result toast for the comment screen, labelled with the Sina name.
 */
package com.ng.activity;

import com.ng.activity.share.WeiboShareToast;

class CommentSinaShareCallback extends WeiboShareToast {

	CommentSinaShareCallback(CommentActivity activity) {
		super(activity, "新浪");
	}
}
