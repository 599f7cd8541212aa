/*
 * Used by PlayerControls.attachPlayer, whose open button calls openCurrentVideo.
 */
package com.ng.activity.player;

/**
 * 点播页的按钮、用其他播放器打开，以及播放一个地址
 */
public interface PlayerCallbacks extends PlayerListener, PlayerButtons {

	void openCurrentVideo();
}
