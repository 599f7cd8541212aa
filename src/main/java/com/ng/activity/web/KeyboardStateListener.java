/*
 * Clears focus from the article's comment input when the keyboard layout reports the hidden state;
 * other states are ignored.
 */
package com.ng.activity.web;

import com.ng.custom.view.KeyboardLayout;

/**
 * 收起输入法时评论框不再占着焦点
 */
class KeyboardStateListener implements KeyboardLayout.onKybdsChangeListener {

	private final ArticleActivity activity;

	KeyboardStateListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		if (state == KeyboardLayout.KEYBOARD_STATE_HIDE) {
			activity.commentInput.clearFocus();
		}
	}
}
