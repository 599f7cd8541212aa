/*
 * Implemented by PlayerEventHandler and held by VideoPlayer as playerListener.
 */
package com.ng.activity.player;

/**
 * 播放器或页面要求播放一个地址
 */
public interface PlayerListener {
	void playVideo(String url, int videoId);
}
