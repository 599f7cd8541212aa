/*
 * Starts playback when the cover is tapped, through PlayerButtons.onPlayButtonClick.
 */
package com.ng.activity.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点封面开始播放
 */
class CoverTouchListener implements View.OnTouchListener {

	private final PlayerButtons activity;

	CoverTouchListener(PlayerButtons activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.onPlayButtonClick(v);
		}
		// Returning true for every event, ACTION_DOWN included, is what makes the view receive the
		// later ACTION_UP. It also keeps touches from reaching views beneath.
		return true;
	}
}
