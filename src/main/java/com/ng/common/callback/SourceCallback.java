/*
 * Single-method callback that receives the URL of the chosen playback source.
 */
package com.ng.common.callback;

/**
 * 选定播放源后回调其地址
 */
public interface SourceCallback {
	void onSource(String url);
}
