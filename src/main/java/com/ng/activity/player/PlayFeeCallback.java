/*
 * Handles the fee-check result for in-app playback. An explicit TRUE sets feeChecked and toggles
 * playback; false or null leaves the player untouched.
 */
package com.ng.activity.player;

import com.ng.custom.util.ValueCallback;

/**
 * 订购校验通过后开始播放
 */
class PlayFeeCallback extends ValueCallback<Boolean, Void> {

	private final VideoPlayerActivity activity;

	PlayFeeCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Boolean allowed, Void nil) {
		if (Boolean.TRUE.equals(allowed)) {
			activity.feeChecked = true;
			activity.togglePlayback();
		}
	}
}
