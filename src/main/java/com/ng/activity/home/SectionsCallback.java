/*
 * Rebuilds the row of section buttons from the response. It clears the old buttons, then inflates
 * one section_button per SectionInfo and gives each its name, the section as its tag and the
 * activity's shared click listener.
 */
package com.ng.activity.home;

import android.widget.TextView;

import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.SectionInfo;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 首页的栏目入口，每个栏目一个按钮
 */
class SectionsCallback implements HttpCallback {

	private final RecommendActivity activity;

	SectionsCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.sectionInfos = PmsApi.results(response, SectionInfo.class);
		// Clearing first keeps a repeated load from adding duplicate buttons.
		activity.sectionLayout.removeAllViews();
		for (SectionInfo section : activity.sectionInfos) {
			TextView button = (TextView) android.view.View.inflate(activity, smc.ng.xintv.a.R.layout.section_button, null);
			button.setText(section.getName());
			button.setTag(section);
			button.setOnClickListener(activity.clickListener);
			// A width of 0 with weight 1 splits the row evenly: with four sections, each button
			// gets a quarter of the width.
			activity.sectionLayout.addView(button, new android.widget.LinearLayout.LayoutParams(0,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
