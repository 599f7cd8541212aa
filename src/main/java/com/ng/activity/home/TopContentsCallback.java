/*
 * Stores the response's top contents on the activity and shows the first one's name in the title
 * switcher.
 */
package com.ng.activity.home;

import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.SectionContent;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 头条：显示第一条的标题
 */
class TopContentsCallback implements HttpCallback {

	private final RecommendActivity activity;

	TopContentsCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		// The list is stored even when empty; the title then keeps its previous text, and a click
		// launches nothing.
		activity.topContents = PmsApi.results(response, SectionContent.class);
		if (!activity.topContents.isEmpty()) {
			activity.titleSwitcher.setText(activity.topContents.get(0).getName());
		}
	}
}
