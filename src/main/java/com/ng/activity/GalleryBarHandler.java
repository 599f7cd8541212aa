/*
 * A main-thread handler that toggles GalleryActivity's top and bottom bars: what 1 shows them, and
 * any other what value, not only 2, hides them.
 */
package com.ng.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 1：显示顶栏和底栏；2：收起
 */
class GalleryBarHandler extends Handler {

	private final GalleryActivity activity;

	GalleryBarHandler(GalleryActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showBars();
		} else {
			activity.hideBars();
		}
	}
}
