/*
 * Handles gather-video detail data. It stores the parsed GatherVideo and passes its name, image,
 * play URL and id to VideoDetailCallback.show.
 */
package com.ng.activity.player;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.GatherVideo;

import org.ql.utils.http.HttpResult;
import org.ql.utils.http.RequestCallback;

/**
 * 集锦视频的详情
 */
class GatherDetailCallback implements RequestCallback {

	private final VideoPlayerActivity activity;

	GatherDetailCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult result) {
		if (result.getData() != null) {
			GatherVideo info = AppConfig.gson().fromJson(result.getData().toString(), GatherVideo.class);
			activity.gatherVideo = info;
			VideoDetailCallback.show(activity, info.getName(), info.getImageUrl(), info.getPlayUrl(), info.getId());
		}
	}
}
