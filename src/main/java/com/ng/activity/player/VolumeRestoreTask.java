package com.ng.activity.player;

import android.media.AudioManager;

/**
 * 离开播放页时先静音，片刻后恢复原音量
 */
class VolumeRestoreTask implements Runnable {

	private final VideoPlayerActivity activity;

	VolumeRestoreTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedVolume, 0);
	}
}
