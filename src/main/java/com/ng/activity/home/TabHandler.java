/*
 * A main-looper handler that selects the tab whose index equals the message's what; for example,
 * what 2 selects the third tab.
 */
package com.ng.activity.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 切换到消息 what 所指的标签页
 */
class TabHandler extends Handler {

	private final MainTabActivity activity;

	TabHandler(MainTabActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.tabHost.setCurrentTab(msg.what);
	}
}
