/*
 * Parses a paged list of child sections and shows one page per section, moving to the one whose id
 * is activity.childId. The child and league callbacks share showSections, so every path hides the
 * loading view, stores the sections on the activity, rebuilds the pager and refreshes the tab
 * indicator the same way.
 */
package com.ng.activity.section;

import android.view.View;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.SectionInfo;

import java.util.List;

import org.json.simple.JSONObject;
import org.ql.util.http.RequestCallback;
import org.ql.util.http.Response;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueConverter;

/**
 * 父栏目的子栏目：每个一页，翻到 childID 所指的一页
 */
class SubsectionListCallback implements RequestCallback {

	private final SectionActivity activity;

	SubsectionListCallback(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		JSONObject page = ValueConverter.asJsonObject(response.getData());
		// Missing data or results parse as "[]", which gives an empty list.
		List<SectionInfo> sections = AppConfig.gson().fromJson(
				page == null ? "[]" : ValueConverter.toText(page.get("results"), "[]"),
				new TypeToken<List<SectionInfo>>() {
				}.getType());
		showSections(activity, sections, activity.childId);
	}

	/** 各栏目一页，翻到 id 为 selectedId 的栏目（没有时第一页） */
	static void showSections(SectionActivity activity, List<SectionInfo> sections, int selectedId) {
		activity.loadingView.setVisibility(View.GONE);
		activity.sectionInfos = sections;
		activity.pagerAdapter.setSections(sections);
		activity.tabIndicator.notifyDataSetChanged();
		int selected = 0;
		// The loop does not stop at a match, so with duplicate ids the last one is chosen; with no
		// match it stays at 0.
		for (int i = 0; i < sections.size(); i++) {
			if (sections.get(i).getId() == selectedId) {
				selected = i;
			}
		}
		// Skipped for an empty list, since there is no page to select.
		if (!sections.isEmpty()) {
			activity.tabIndicator.setCurrentItem(selected);
		}
	}
}
