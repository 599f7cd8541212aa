package com.ng.activity.player.fragments;

import android.view.View;

import com.ng.activity.player.VideoPlayerActivity;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.VideoInfo;

import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpResult;

/**
 * 选中一集的详情：在播放页播放它
 */
class VideoDetailCallback implements HttpCallback {

	private final AlbumFragment fragment;

	VideoDetailCallback(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResult result) {
		fragment.loadingView.setVisibility(View.GONE);
		if (result.getData() != null && fragment.getActivity() instanceof VideoPlayerActivity) {
			VideoInfo video = AppConfig.gson().fromJson(result.getData().toString(), VideoInfo.class);
			VideoPlayerActivity activity = (VideoPlayerActivity) fragment.getActivity();
			activity.videoInfo = video;
			activity.playVideo(video.getPlayUrl(), video.getId());
			fragment.updateNavigation();
		}
	}
}
