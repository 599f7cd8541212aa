/*
 * Opens the tapped recommend row's content through ContentLauncher, passing its type, id and fee
 * flag.
 */
package com.ng.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.ng.common.launcher.ContentLauncher;
import com.smc.pms.core.pojo.SectionContent;

/**
 * 点推荐列表的一行打开其内容；头部不是内容
 */
class ContentItemClickListener implements AdapterView.OnItemClickListener {

	private final RecommendActivity activity;

	ContentItemClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A position that yields anything other than SectionContent, such as a header row, is
		// ignored; getItemAtPosition already allows for header offsets.
		if (item instanceof SectionContent) {
			SectionContent content = (SectionContent) item;
			ContentLauncher.launch(activity, content.getContentType(), content.getId(), content.getFeeFlag());
		}
	}
}
