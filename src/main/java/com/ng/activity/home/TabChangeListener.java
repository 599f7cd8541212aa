/*
 * On every tab change, hides the soft keyboard using the tab host's window token, so the keyboard
 * opened on one tab does not stay over the next.
 */
package com.ng.activity.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

/**
 * 换标签页时收起上一页的输入法
 */
class TabChangeListener implements TabHost.OnTabChangeListener {

	private final MainTabActivity activity;

	TabChangeListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.tabHost.getWindowToken(), 0);
	}
}
