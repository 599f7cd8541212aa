/*
 * Add-favorite result for the article screen; on failure the button background is set to the
 * active selector.
 */
package com.ng.activity.web;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class FavoriteAddCallback extends FavoriteResult {

	FavoriteAddCallback(ArticleActivity activity) {
		super(activity, activity.favoriteButton, true, R.drawable.selector_favorite_active);
	}
}
