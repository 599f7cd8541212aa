/*
 * The share-result toast for the gallery screen, labelled with the Tencent name.
 */
package com.ng.activity;

import com.ng.activity.share.WeiboShareToast;

class GalleryTencentShareCallback extends WeiboShareToast {

	GalleryTencentShareCallback(GalleryActivity activity) {
		super(activity, "腾讯");
	}
}
