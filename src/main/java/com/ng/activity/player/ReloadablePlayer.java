/*
 * Changes error handling. When reloading is set and both a listener and a source exist, the first
 * error clears the flag and asks for the same url and id again; otherwise the base error path
 * runs.
 */
package com.ng.activity.player;

import android.content.Context;

/**
 * 软件解码的播放器：换了播放地址（reloading）后第一次出错时，请页面重新打开该地址一次
 */
public class ReloadablePlayer extends VideoPlayer {

	public boolean reloading;

	public ReloadablePlayer(Context context) {
		super(context, false);
	}

	@Override
	protected void onPlaybackError(int what) {
		if (reloading && playerListener != null && getSource() != null) {
			reloading = false;
			playerListener.playVideo(getSource(), getVideoId());
		} else {
			super.onPlaybackError(what);
		}
	}
}
