/*
 * Parses the parent section's details and shows its name as the activity's title; a response with
 * no data leaves the title and everything else unchanged.
 */
package com.ng.activity.section;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.SectionInfo;

import org.ql.util.http.RequestCallback;
import org.ql.util.http.Response;

/**
 * 父栏目的名称作标题
 */
class ParentDetailCallback implements RequestCallback {

	private final SectionActivity activity;

	ParentDetailCallback(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getData() != null) {
			SectionInfo parent = AppConfig.gson().fromJson(response.getData().toString(), SectionInfo.class);
			activity.titleView.setText(parent.getName());
		}
	}
}
