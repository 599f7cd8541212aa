/*
 * Parses a video detail response into VideoInfo and stores it on the activity. It then runs the
 * show step that original videos also use.
 */
package com.ng.activity.player;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.VideoInfo;

import org.ql.utils.storage.PreferenceStore;

import org.ql.utils.http.HttpResult;
import org.ql.utils.http.RequestCallback;

/**
 * 点播视频的详情：标题、封面，接着上次的位置准备播放
 */
class VideoDetailCallback implements RequestCallback {

	private final VideoPlayerActivity activity;

	VideoDetailCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult result) {
		// Responses without data are ignored.
		if (result.getData() != null) {
			VideoInfo info = AppConfig.gson().fromJson(result.getData().toString(), VideoInfo.class);
			activity.videoInfo = info;
			show(activity, info.getName(), info.getImageUrl(), info.getPlayUrl(), info.getId());
		}
	}

	/** 显示标题与封面，刷新各标签页，准备播放 playUrl（从上次记下的位置开始） */
	static void show(VideoPlayerActivity activity, String name, String imageUrl, String playUrl, int id) {
		VideoPlayerActivity.showTitle(activity, name);
		activity.loadCover(imageUrl);
		activity.pagerAdapter.refreshAll();
		// The resume position is read from preferences under "seekto_" plus the url, with 0 as the
		// default, and narrowed from long to int. It must be set before playVideo so that
		// StateHandler can apply it when the state reaches PLAYING.
		activity.pendingSeek = (int) new PreferenceStore(activity).getLong("seekto_" + playUrl, 0);
		activity.playVideo(playUrl, id);
	}
}
