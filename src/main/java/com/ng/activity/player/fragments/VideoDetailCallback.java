/*
 * Handles the response for one episode's details. It hides the fragment's loading view, parses the
 * data into VideoInfo, stores it on the host activity, starts playback through the tab owner and
 * then updates the fragment's navigation.
 */
package com.ng.activity.player.fragments;

import android.view.View;

import com.ng.activity.player.BroadcastActivity;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.VideoInfo;

import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpResult;

/**
 * 选中一集的详情：在播放页（点播页或直播页）播放它
 */
class VideoDetailCallback implements HttpCallback {

	private final AlbumFragment fragment;

	VideoDetailCallback(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResult result) {
		fragment.loadingView.setVisibility(View.GONE);
		// With no data, or once the fragment has left its activity, nothing plays; the loading
		// view is hidden in either case.
		if (result.getData() != null && fragment.getActivity() != null) {
			VideoInfo video = AppConfig.gson().fromJson(result.getData().toString(), VideoInfo.class);
			if (fragment.getActivity() instanceof BroadcastActivity) {
				((BroadcastActivity) fragment.getActivity()).videoInfo = video;
			} else {
				((VideoPlayerActivity) fragment.getActivity()).videoInfo = video;
			}
			fragment.params.owner.playVideo(video.getPlayUrl(), video.getId());
			// Runs last, after the activity already holds the new videoInfo.
			fragment.updateNavigation();
		}
	}
}
