/*
 * Blocks its thread for 500 ms, then sets the music stream to the volume captured at construction,
 * with no UI flags. An interrupt ends the wait early, restores the interrupt flag, and still sets
 * the volume.
 */
package com.ng.activity.player;

import android.media.AudioManager;

/**
 * 离开播放页时先静音，片刻后恢复成离开时记下的音量
 */
class VolumeRestoreTask implements Runnable {

	private final AudioManager audioManager;
	private final int volume;

	VolumeRestoreTask(VideoPlayerActivity activity) {
		this(activity.audioManager, activity.savedVolume);
	}

	VolumeRestoreTask(AudioManager audioManager, int volume) {
		this.audioManager = audioManager;
		this.volume = volume;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}
