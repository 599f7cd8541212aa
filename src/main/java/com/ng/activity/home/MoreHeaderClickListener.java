/*
 * Switches the main tabs to "Tab3" through MainTabActivity's static switchTab when the header row
 * is clicked.
 */
package com.ng.activity.home;

import android.view.View;

/**
 * 点“更多”一栏转到频道标签页
 */
class MoreHeaderClickListener implements View.OnClickListener {

	private final RecommendActivity activity;

	MoreHeaderClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainTabActivity.switchTab("Tab3");
	}
}
