/*
 * Reacts to the end of playback. It resets the play buttons, then moves on to the next item or
 * shows the cover.
 */
package com.ng.activity.player;

import android.view.View;

/**
 * 播放完毕：专辑接着播下一集，其他内容停下并显示封面
 */
class CompletionHandler implements CompletionListener {

	private final VideoPlayerActivity activity;

	CompletionHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion() {
		activity.updatePlayButtons(false);
		// Only contentType 2 or 12 moves on through nextOne(null); every other type stops with the
		// cover touch area visible.
		if (activity.contentType == 2 || activity.contentType == 12) {
			activity.nextOne(null);
		} else {
			activity.coverTouchArea.setVisibility(View.VISIBLE);
		}
	}
}
