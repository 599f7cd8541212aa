/*
 * Turns a single section's detail response into a one-item list and hands it to
 * SubsectionListCallback.showSections, selecting activity.childId.
 */
package com.ng.activity.section;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.SectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.ql.util.http.RequestCallback;
import org.ql.util.http.Response;

/**
 * 子栏目只显示自身一页
 */
class ChildDetailCallback implements RequestCallback {

	private final SectionActivity activity;

	ChildDetailCallback(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		// With no data the list stays empty, so showSections still hides the loading view but
		// shows no pages.
		if (response.getData() != null) {
			sections.add(AppConfig.gson().fromJson(response.getData().toString(), SectionInfo.class));
		}
		SubsectionListCallback.showSections(activity, sections, activity.childId);
	}
}
