/*
 * Copies each progress tick to both the control bar and the overlay. Ticks are skipped while the
 * user drags, so the thumb isn't pulled back under the finger.
 */
package com.ng.activity.player;

/**
 * 播放进度显示在控制条和全屏覆盖层上
 */
class ProgressHandler implements ProgressListener {

	private final VideoPlayerActivity activity;

	ProgressHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long position, long duration) {
		if (!activity.seeking) {
			activity.playerControls.setProgress(position, duration);
			activity.playerOverlay.setProgress(position, duration);
		}
	}
}
