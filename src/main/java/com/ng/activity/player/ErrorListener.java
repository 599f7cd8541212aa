/*
 * Callback for the player to report an error with its code.
 */
package com.ng.activity.player;

/**
 * 播放出错
 */
public interface ErrorListener {
	void onError(int what);
}
