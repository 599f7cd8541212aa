/*
 * Reports soft keyboard changes by watching its own height.
 */
package com.ng.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：高度变小视为软键盘弹出（-3），恢复视为收起（-2）
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private onKybdsChangeListener listener;
	private boolean keyboardShown;
	private int fullHeight;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	public boolean isShowKeybord() {
		return keyboardShown;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The tallest height seen counts as full height, so any smaller height reads as the
		// keyboard shown, e.g. full 1800, then 1000 gives SHOW, and back to 1800 gives HIDE.
		fullHeight = Math.max(fullHeight, h);
		boolean shown = h < fullHeight;
		// The listener hears only changes in state, not every resize.
		if (shown != keyboardShown) {
			keyboardShown = shown;
			if (listener != null) {
				listener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
			}
		}
	}
}
