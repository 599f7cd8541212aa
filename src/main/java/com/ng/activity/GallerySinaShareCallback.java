/*
 * The share-result toast for the gallery screen, labelled with the Sina name.
 */
package com.ng.activity;

import com.ng.activity.share.WeiboShareToast;

class GallerySinaShareCallback extends WeiboShareToast {

	GallerySinaShareCallback(GalleryActivity activity) {
		super(activity, "新浪");
	}
}
