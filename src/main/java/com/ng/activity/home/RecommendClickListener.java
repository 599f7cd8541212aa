/*
 * Opens the section stored as the clicked view's tag through Navigator.open, with true. The view
 * must carry a SectionInfo tag, as SectionsCallback sets on each button.
 */
package com.ng.activity.home;

import android.view.View;

import com.ng.core.navigation.Navigator;
import com.smc.pms.core.pojo.SectionInfo;

/**
 * 点栏目按钮打开该栏目
 */
class RecommendClickListener implements View.OnClickListener {

	private final RecommendActivity activity;

	RecommendClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SectionInfo section = (SectionInfo) v.getTag();
		Navigator.open(activity, section.getId(), true);
	}
}
