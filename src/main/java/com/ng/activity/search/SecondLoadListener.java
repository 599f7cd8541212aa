/*
 * Stores the loaded sections as the search categories on the activity, marks load flag 1 as done,
 * then asks the activity to dismiss its loading dialog.
 */
package com.ng.activity.search;

import com.smc.pms.core.pojo.SectionContent;
import com.smc.pms.loader.SectionLoader;

import java.util.List;

/**
 * 搜索结果的分类（栏目 1078），每类一页
 */
class SecondLoadListener implements SectionLoader.Listener {

	private final SearchActivity activity;

	SecondLoadListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(List<SectionContent> contents) {
		activity.sectionList = contents;
		activity.loadFlags[1] = true;
		activity.dismissLoadingDialog();
	}
}
