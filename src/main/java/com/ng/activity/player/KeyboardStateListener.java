/*
 * Collapses the player controls when the soft keyboard opens for comment input.
 */
package com.ng.activity.player;

import com.ng.custom.view.KeyboardLayout;

/**
 * 输入评论时收起播放控制条
 */
class KeyboardStateListener implements KeyboardLayout.onKybdsChangeListener {

	private final VideoPlayerActivity activity;

	KeyboardStateListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// Only the show state acts; when the keyboard closes the controls are not brought back
		// here.
		if (state == KeyboardLayout.KEYBOARD_STATE_SHOW) {
			VideoPlayerActivity.showControls(activity, false);
		}
	}
}
