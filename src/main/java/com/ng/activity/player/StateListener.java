/*
 * VideoPlayer calls it after every internal state change, including PREPARING and IDLE.
 */
package com.ng.activity.player;

/**
 * 播放器状态变化，state 取 VideoPlayer 的 STATE_ 值
 */
public interface StateListener {
	void onStateChanged(int state);
}
