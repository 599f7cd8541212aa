/*
 * Replaces the recommend list's items with the response's SectionContent results and attaches the
 * adapter the first time. It then refreshes the adapter, resets paging and ends the loading state
 * through RecommendActivity's static helpers.
 */
package com.ng.activity.home;

import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.SectionContent;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 推荐内容：装入列表，结束刷新
 */
class ContentGroupsCallback implements HttpCallback {

	private final RecommendActivity activity;

	ContentGroupsCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.latestItems.clear();
		activity.latestItems.addAll(PmsApi.results(response, SectionContent.class));
		activity.recommendAdapter.setContents(activity.latestItems);
		// The adapter is attached only once; later responses keep it and only notify it.
		if (activity.listView.getAdapter() == null) {
			activity.listView.setAdapter(activity.recommendAdapter);
		}
		activity.recommendAdapter.notifyDataSetChanged();
		RecommendActivity.resetPage(activity);
		RecommendActivity.finishLoading(activity);
	}
}
