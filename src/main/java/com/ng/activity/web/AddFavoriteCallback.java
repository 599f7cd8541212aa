/*
 * Add-favorite result for the gather article screen; on failure the button background is set to
 * favorite_2.
 */
package com.ng.activity.web;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class AddFavoriteCallback extends FavoriteResult {

	AddFavoriteCallback(GatherArticleActivity activity) {
		super(activity, activity.favoriteButton, true, R.drawable.favorite_2);
	}
}
