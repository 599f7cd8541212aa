/*
 * Parses an original-video detail response with the app's Gson and stores it on the activity. It
 * then hands name, cover, play url and id to VideoDetailCallback.show, which starts playback.
 */
package com.ng.activity.player;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.OriginalVideo;

import org.ql.utils.http.HttpResult;
import org.ql.utils.http.RequestCallback;

/**
 * 原创视频的详情
 */
class OriginalDetailCallback implements RequestCallback {

	private final VideoPlayerActivity activity;

	OriginalDetailCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult result) {
		// A response without data is ignored, so the page keeps what it already shows.
		if (result.getData() != null) {
			OriginalVideo info = AppConfig.gson().fromJson(result.getData().toString(), OriginalVideo.class);
			activity.originalVideo = info;
			VideoDetailCallback.show(activity, info.getName(), info.getImageUrl(), info.getPlayUrl(), info.getId());
		}
	}
}
