/*
 * Hides the landscape guide when it is tapped and drops the pending handler message 1024.
 */
package com.ng.activity.player;

import android.os.Handler;
import android.view.View;

/**
 * 点横屏引导即收起，并取消 handler 里等着收起它的消息 1024
 */
class GuideClickListener implements View.OnClickListener {

	private final Handler handler;
	private final View guide;

	GuideClickListener(VideoPlayerActivity activity, View guide) {
		// The activity constructor only supplies the activity's uiHandler to the general one.
		this(activity.uiHandler, guide);
	}

	GuideClickListener(Handler handler, View guide) {
		this.handler = handler;
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.setVisibility(View.GONE);
		// Removing the message stops the delayed hide from acting on a guide that is already gone.
		handler.removeMessages(1024);
	}
}
