/*
 * Remove-favorite result for the gather article screen; on failure the button background is set to
 * favorite_1.
 */
package com.ng.activity.web;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class RemoveFavoriteCallback extends FavoriteResult {

	RemoveFavoriteCallback(GatherArticleActivity activity) {
		super(activity, activity.favoriteButton, false, R.drawable.favorite_1);
	}
}
