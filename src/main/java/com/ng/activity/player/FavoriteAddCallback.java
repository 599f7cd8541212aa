/*
 * Favorite-added result for the player: updates favoriteButton with the true flag and its
 * drawable.
 */
package com.ng.activity.player;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class FavoriteAddCallback extends FavoriteResult {

	FavoriteAddCallback(VideoPlayerActivity activity) {
		super(activity, activity.favoriteButton, true, R.drawable.dsf_action_collection);
	}
}
