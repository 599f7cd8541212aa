/*
 * Adapter that forwards a player's request to play a url and video id straight to the activity's
 * playVideo.
 */
package com.ng.activity.player;

/**
 * 播放器要求重新播放时交给页面
 */
class PlayerEventHandler implements PlayerListener {

	private final VideoPlayerActivity activity;

	PlayerEventHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void playVideo(String url, int videoId) {
		activity.playVideo(url, videoId);
	}
}
