/*
 * Applies player state changes to the page. On playing it hides the tips and the cover, then
 * applies a saved resume position once. On error it updates the play buttons and shows a failure
 * message. Other states are ignored.
 */
package com.ng.activity.player;

import android.view.View;

/**
 * 开始播放时收起封面和提示并接着上次的位置播放；出错时提示
 */
class StateHandler implements StateListener {

	private final VideoPlayerActivity activity;

	StateHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
		switch (state) {
		case VideoPlayer.STATE_PLAYING:
			activity.hideTips();
			activity.coverTouchArea.setVisibility(View.GONE);
			if (activity.pendingSeek > 0) {
				activity.mediaPlayer.seekTo(activity.pendingSeek);
				// Clearing pendingSeek stops a later return to PLAYING, such as after a pause,
				// from seeking back again.
				activity.pendingSeek = 0;
			}
			break;
		case VideoPlayer.STATE_ERROR:
			activity.updatePlayButtons(false);
			activity.tipView.setText("播放失败，请稍后再试");
			activity.tipView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
