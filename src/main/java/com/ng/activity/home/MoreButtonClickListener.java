/*
 * Switches the main tabs to "Tab3" through MainTabActivity's static switchTab, whichever view was
 * clicked.
 */
package com.ng.activity.home;

import android.view.View;

/**
 * 点“更多”按钮转到频道标签页
 */
class MoreButtonClickListener implements View.OnClickListener {

	private final RecommendActivity activity;

	MoreButtonClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainTabActivity.switchTab("Tab3");
	}
}
