/*
 * Receives the first section load for the search screen. It stores the contents, refills the
 * suggestion adapter, sets it on the list, hides the progress view and marks load flag 0 as done,
 * then calls dismissLoadingDialog.
 */
package com.ng.activity.search;

import com.smc.pms.core.pojo.SectionContent;
import com.smc.pms.loader.SectionLoader;

import java.util.List;

/**
 * 热门搜索词（栏目 1077）显示在提示列表里，点一个即搜索它
 */
class FirstLoadListener implements SectionLoader.Listener {

	private final SearchActivity activity;

	FirstLoadListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(List<SectionContent> contents) {
		activity.resultList = contents;
		activity.resultAdapter.clear();
		for (SectionContent content : contents) {
			activity.resultAdapter.add(content);
		}
		activity.resultListView.setAdapter(activity.resultAdapter);
		activity.progressView.setVisibility(android.view.View.GONE);
		// Set before dismissLoadingDialog so that call already sees this load as finished.
		activity.loadFlags[0] = true;
		activity.dismissLoadingDialog();
	}
}
