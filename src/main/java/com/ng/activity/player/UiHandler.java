/*
 * Main-looper handler for two message codes. 1024 hides the iv_lockOrientation view. 0 switches to
 * sensor orientation only if the loader reports that auto-rotate is enabled. Other codes do
 * nothing.
 */
package com.ng.activity.player;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 0：竖屏时让屏幕随传感器旋转；1024：收起横屏引导
 */
class UiHandler extends Handler {

	private final VideoPlayerActivity activity;

	UiHandler(VideoPlayerActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1024) {
			activity.findViewById(smc.ng.xintv.a.R.id.iv_lockOrientation).setVisibility(View.GONE);
		} else if (msg.what == 0 && activity.asyncLoader.isAutoRotateEnabled()) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
}
