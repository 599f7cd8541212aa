/*
 * Main-looper handler that hides the volume and brightness panel on any message, whatever its what
 * value. Sending it a delayed message schedules the hide.
 */
package com.ng.activity.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 手势结束后收起音量、亮度面板
 */
class PanelHideHandler extends Handler {

	private final VideoPlayerActivity activity;

	PanelHideHandler(VideoPlayerActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.volumeBrightnessPanel.setVisibility(View.GONE);
	}
}
