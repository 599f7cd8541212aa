/*
 * Opens the tapped featured item by looking up its position directly in featuredItems, so that
 * list must match what the flow adapter shows.
 */
package com.ng.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.ng.common.launcher.ContentLauncher;
import com.smc.pms.core.pojo.SectionContent;

/**
 * 点焦点图打开其内容
 */
class FlowItemClickListener implements AdapterView.OnItemClickListener {

	private final RecommendActivity activity;

	FlowItemClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SectionContent content = activity.featuredItems.get(position);
		ContentLauncher.launch(activity, content.getContentType(), content.getId(), content.getFeeFlag());
	}
}
