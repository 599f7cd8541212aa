/*
 * Fills the featured slider: it replaces featuredItems with the response results, rebinds the flow
 * adapter and indicator, and shows the first item's name as the title.
 */
package com.ng.activity.home;

import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.SectionContent;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 焦点图：装入翻页头部，标题为第一张的名称
 */
class FeaturesCallback implements HttpCallback {

	private final RecommendActivity activity;

	FeaturesCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.featuredItems.clear();
		activity.featuredItems.addAll(PmsApi.results(response, SectionContent.class));
		activity.flowAdapter.setItems(activity.featuredItems);
		// The adapter is set again on every response, so the flow rebuilds from the new list.
		activity.viewFlow.setAdapter(activity.flowAdapter);
		activity.viewFlow.setFlowIndicator(activity.flowIndicator);
		// An empty result clears the title instead of reading index 0.
		activity.titleView.setText(activity.featuredItems.isEmpty() ? "" : activity.featuredItems.get(0).getName());
	}
}
