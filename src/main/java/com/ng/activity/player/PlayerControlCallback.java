/*
 * Implementers supply playUrl; the default playVideo forwards to it, so both entry points play the
 * same way.
 */
package com.ng.activity.player;

/**
 * 直播页的播放控制：控制条的按钮、下载，以及播放一个地址
 */
public interface PlayerControlCallback extends PlayerListener, PlayerButtons {

	void playUrl(String url, int videoId);

	void download();

	@Override
	default void playVideo(String url, int videoId) {
		playUrl(url, videoId);
	}
}
