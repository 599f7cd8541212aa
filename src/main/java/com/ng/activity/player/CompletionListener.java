/*
 * Callback for the player to report that playback finished.
 */
package com.ng.activity.player;

/**
 * 播放完毕
 */
public interface CompletionListener {
	void onCompletion();
}
