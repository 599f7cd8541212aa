/*
 * Opens the first top content through ContentLauncher on click. It does nothing while topContents
 * is null or empty, for example before TopContentsCallback has run.
 */
package com.ng.activity.home;

import android.view.View;

import com.ng.common.launcher.ContentLauncher;
import com.smc.pms.core.pojo.SectionContent;

/**
 * 点头条打开它
 */
class TitleSwitcherClickListener implements View.OnClickListener {

	private final RecommendActivity activity;

	TitleSwitcherClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.topContents != null && !activity.topContents.isEmpty()) {
			SectionContent content = activity.topContents.get(0);
			ContentLauncher.launch(activity, content.getContentType(), content.getId(), content.getFeeFlag());
		}
	}
}
