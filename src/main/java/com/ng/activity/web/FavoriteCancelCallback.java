/*
 * Cancel-favorite result for the article screen; on failure the button background is set to the
 * inactive selector.
 */
package com.ng.activity.web;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class FavoriteCancelCallback extends FavoriteResult {

	FavoriteCancelCallback(ArticleActivity activity) {
		super(activity, activity.favoriteButton, false, R.drawable.selector_favorite_inactive);
	}
}
