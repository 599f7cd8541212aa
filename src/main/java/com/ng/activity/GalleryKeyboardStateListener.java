/*
 * Shows the comment submit button only while the keyboard state is KEYBOARD_STATE_SHOW. Every
 * other state, hide included, sets it to GONE, so it takes no layout space.
 */
package com.ng.activity;

import android.view.View;

import com.ng.custom.view.KeyboardLayout;

import smc.ng.xintv.a.R;

/**
 * 输入评论时显示发送按钮，收起输入法时隐藏
 */
class GalleryKeyboardStateListener implements KeyboardLayout.onKybdsChangeListener {

	private final GalleryActivity activity;

	GalleryKeyboardStateListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		activity.findViewById(R.id.comment_submit)
				.setVisibility(state == KeyboardLayout.KEYBOARD_STATE_SHOW ? View.VISIBLE : View.GONE);
	}
}
