/*
 * Handles album detail data for the player. It parses the JSON into AlbumInfo, shows the title and
 * cover, and refreshes every page of the pager.
 */
package com.ng.activity.player;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.AlbumInfo;

import org.ql.utils.http.HttpResult;
import org.ql.utils.http.RequestCallback;

/**
 * 专辑的详情：标题与封面；各集由选集页播放
 */
class AlbumDetailCallback implements RequestCallback {

	private final VideoPlayerActivity activity;

	AlbumDetailCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult result) {
		// A response without data does nothing, leaving albumInfo and the display unchanged.
		if (result.getData() != null) {
			// albumInfo is stored before the title, cover and pager refresh, so code run during
			// those calls sees the new album.
			activity.albumInfo = AppConfig.gson().fromJson(result.getData().toString(), AlbumInfo.class);
			VideoPlayerActivity.showTitle(activity, activity.albumInfo.getAlbumName());
			activity.loadCover(activity.albumInfo.getImageUrl());
			activity.pagerAdapter.refreshAll();
		}
	}
}
