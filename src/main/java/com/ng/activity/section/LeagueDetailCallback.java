/*
 * Parses a league's details, stores them on the activity, shows the league name as the title and
 * opens one page per league section, selecting childId.
 */
package com.ng.activity.section;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.LeagueInfo;

import org.ql.util.http.RequestCallback;
import org.ql.util.http.Response;

/**
 * 联赛：名称作标题，其各栏目各一页
 */
class LeagueDetailCallback implements RequestCallback {

	private final SectionActivity activity;

	LeagueDetailCallback(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		// With no data nothing changes, including the loading view.
		if (response.getData() != null) {
			activity.leagueInfo = AppConfig.gson().fromJson(response.getData().toString(), LeagueInfo.class);
			activity.titleView.setText(activity.leagueInfo.getName());
			SubsectionListCallback.showSections(activity, activity.leagueInfo.getSections(), activity.childId);
		}
	}
}
