/*
 * Favorite-removed result for the player: updates favoriteButton with the false flag and its
 * drawable.
 */
package com.ng.activity.player;

import com.ng.common.manager.FavoriteResult;

import smc.ng.xintv.a.R;

class FavoriteRemoveCallback extends FavoriteResult {

	FavoriteRemoveCallback(VideoPlayerActivity activity) {
		super(activity, activity.favoriteButton, false, R.drawable.dsf_action_quxiaocollection);
	}
}
