/*
 * Handles the fee-check result on the path that opens the video in another player. Only an
 * explicit TRUE sets feeChecked and opens the current video; false or null does nothing.
 */
package com.ng.activity.player;

import com.ng.custom.util.ValueCallback;

/**
 * 订购校验通过后用其他播放器打开
 */
class OpenFeeCallback extends ValueCallback<Boolean, Void> {

	private final VideoPlayerActivity activity;

	OpenFeeCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Boolean allowed, Void nil) {
		if (Boolean.TRUE.equals(allowed)) {
			activity.feeChecked = true;
			activity.openCurrentVideo();
		}
	}
}
