/*
 * Pager adapter holding one SearchResultPage per search category, plus a filtered list that
 * decides what the pager displays. addPages builds pages from activity.sectionList and shows them
 * all; setContentType narrows what is shown to pages of one content type; clear empties both
 * lists. Each page's own ListView is attached directly as the pager item.
 */
package com.ng.activity.search;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ng.activity.search.pojo.ContentType;
import com.smc.pms.core.pojo.SectionContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果各分类一页；可只留一类
 */
class PagerAdapters extends PagerAdapter {

	private final List<SearchResultPage> pages = new ArrayList<SearchResultPage>();
	/**
	 * The subset of pages on display, in the same order; every position-based method reads this
	 * list, not pages.
	 */
	private final List<SearchResultPage> shown = new ArrayList<SearchResultPage>();

	void clear() {
		pages.clear();
		shown.clear();
		notifyDataSetChanged();
	}

	/** 按搜索页取到的分类建页 */
	void addPages(SearchActivity activity) {
		for (SectionContent type : activity.sectionList) {
			pages.add(new SearchResultPage(activity, type));
		}
		shown.addAll(pages);
		notifyDataSetChanged();
	}

	/** 只显示该类内容的页 */
	void setContentType(ContentType contentType) {
		// Compares only the numeric content type, so every category with that type stays; shown
		// may end up empty.
		shown.clear();
		for (SearchResultPage page : pages) {
			if (page.type.getContentType() == contentType.getContentType()) {
				shown.add(page);
			}
		}
	}

	SearchResultPage getPage(int position) {
		return shown.get(position);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return shown.get(position).type.getName();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = shown.get(position).listView;
		// A page's ListView is built once and reused, so it is added only when not already
		// attached.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every item after notifyDataSetChanged, so
		// changes to shown take effect.
		return POSITION_NONE;
	}
}
