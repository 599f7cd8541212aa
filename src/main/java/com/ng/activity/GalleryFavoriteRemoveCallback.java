/*
 * The FavoriteResult used when removing the gallery from favorites: it passes the favorite button,
 * false and the favorite_yes drawable.
 */
package com.ng.activity;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class GalleryFavoriteRemoveCallback extends FavoriteResult {

	GalleryFavoriteRemoveCallback(GalleryActivity activity) {
		super(activity, activity.favoriteButton, false, R.drawable.favorite_yes);
	}
}
