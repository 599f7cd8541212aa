/*
 * The FavoriteResult used when adding the gallery to favorites: it passes the favorite button,
 * true and the favorite_no drawable.
 */
package com.ng.activity;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class GalleryFavoriteAddCallback extends FavoriteResult {

	GalleryFavoriteAddCallback(GalleryActivity activity) {
		super(activity, activity.favoriteButton, true, R.drawable.favorite_no);
	}
}
