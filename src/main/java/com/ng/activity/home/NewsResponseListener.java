/*
 * Parses one page of SectionContent from the result's "results" field into NewsActivity.sections.
 * Page index 0 starts a fresh list and later pages append to it. Whatever the result,
 * finishLoading is called at the end.
 */
package com.ng.activity.home;

import com.google.gson.reflect.TypeToken;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.SectionContent;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 栏目内容一页（{"results":[...]}）：第一页替换列表，之后的页接在后面；满 18 条才可继续加载
 */
class NewsResponseListener implements HttpCallback {

	private final NewsActivity activity;

	NewsResponseListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.getResult() instanceof JSONObject) {
			Object results = ((JSONObject) response.getResult()).get("results");
			// The field is turned back into JSON text so that Gson can parse it into typed
			// objects.
			List<SectionContent> page = AppConfig.gson().fromJson(String.valueOf(results),
					new TypeToken<List<SectionContent>>() {
					}.getType());
			// A null list is also replaced, so appending never starts from null.
			if (activity.pageIndex == 0 || activity.sections == null) {
				activity.sections = new ArrayList<SectionContent>();
			}
			activity.sections.addAll(page);
			activity.lastCount = page.size();
			// Only a full page allows pulling for more: 18 results enable it, and 7 results
			// disable it.
			activity.listView.setPullLoadEnable(page.size() == 18);
			activity.adapter.notifyDataSetChanged();
		}
		// This call sits outside the if, so a result that is not a JSONObject still ends the
		// loading state.
		NewsActivity.finishLoading(activity);
	}
}
