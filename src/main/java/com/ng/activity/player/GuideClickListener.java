package com.ng.activity.player;

import android.view.View;

/**
 * 点横屏引导即收起
 */
class GuideClickListener implements View.OnClickListener {

	private final VideoPlayerActivity activity;
	private final View guide;

	GuideClickListener(VideoPlayerActivity activity, View guide) {
		this.activity = activity;
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.setVisibility(View.GONE);
		activity.uiHandler.removeMessages(1024);
	}
}
