/*
 * Called from VideoPlayer's one-second tick; both values are in milliseconds.
 */
package com.ng.activity.player;

/**
 * 播放中每秒报告进度
 */
public interface ProgressListener {
	void onProgress(long position, long duration);
}
