/*
 * Handles a player error: it resets the play buttons to stopped and shows a failure toast whatever
 * the error code.
 */
package com.ng.activity.player;

import org.ql.utils.ToastUtil;

/**
 * 播放出错：停下并提示
 */
class ErrorHandler implements ErrorListener {

	private final VideoPlayerActivity activity;

	ErrorHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int what) {
		activity.updatePlayButtons(false);
		ToastUtil.show(activity, "播放失败");
	}
}
