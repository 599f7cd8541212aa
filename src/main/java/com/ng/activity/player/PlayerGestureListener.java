/*
 * Turns gestures on the video surface into actions through static helpers on the activity. A
 * single tap flips a local shown flag. A scroll fixes its kind on the first move and keeps it
 * until endGesture resets it, so a drag that drifts can't switch from volume to seeking midway.
 */
package com.ng.activity.player;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 画面上的手势：单击显示或收起控制条；左半边上下滑调亮度，右半边调音量，左右滑定位
 */
class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final VideoPlayerActivity activity;
	private boolean controlsShown;
	/** 本次手势的种类，定下后不再变：0 未定，1 定位，2 亮度，3 音量 */
	private int mode;

	PlayerGestureListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down is needed for GestureDetector to deliver the later scroll and tap
		// events.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		controlsShown = !controlsShown;
		VideoPlayerActivity.showControls(activity, controlsShown);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null || activity.mediaPlayer == null) {
			return false;
		}
		View root = activity.getWindow().getDecorView();
		float dx = e2.getX() - e1.getX();
		// dy is positive when the finger moves up, so an upward drag raises brightness or volume.
		float dy = e1.getY() - e2.getY();
		if (mode == 0) {
			// Ties go vertical. A vertical drag that starts on the left half becomes brightness
			// (2), and one on the right half becomes volume (3).
			mode = Math.abs(dx) > Math.abs(dy) ? 1 : e1.getX() < root.getWidth() / 2 ? 2 : 3;
		}
		if (mode == 1) {
			VideoPlayerActivity.startSeeking(activity);
			long duration = activity.mediaPlayer.getDuration();
			// Offset is the drag's share of the view width times the duration. On a 1000 px wide
			// view, a 250 px drag on a 40 minute video jumps 10 minutes from the current position.
			// The result is then clamped to 0..duration and kept in seconds.
			long target = activity.mediaPlayer.getCurrentPosition() + (long) (dx / root.getWidth() * duration);
			activity.seekStartTime = Math.max(0, Math.min(duration, target)) / 1000;
			activity.seekHintView.setText(activity.seekStartTime / 60 + ":" + String.format("%02d", activity.seekStartTime % 60));
			activity.seekHintView.setVisibility(View.VISIBLE);
		} else if (mode == 2) {
			VideoPlayerActivity.changeBrightness(activity, dy / root.getHeight());
		} else {
			VideoPlayerActivity.changeVolume(activity, dy / root.getHeight());
		}
		return true;
	}

	/** 一次手势结束 */
	void endGesture() {
		mode = 0;
	}
}
