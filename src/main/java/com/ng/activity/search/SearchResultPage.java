/*
 * Holds one category's search results. The constructor builds a ListView bound to a ContentAdapter
 * over the results list. Callers set the keyword and then call load, which posts a search for this
 * category's content type. onResponse appends what comes back, marks the page loaded and has the
 * activity recheck its empty state. reset clears everything before a new search, and a tap
 * launches the item by content type, id and fee flag.
 */
package com.ng.activity.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ng.common.launcher.ContentLauncher;
import com.ng.core.view.adapter.ContentAdapter;
import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.SectionContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 一类内容的搜索结果；点一条打开它
 */
class SearchResultPage implements HttpCallback, AdapterView.OnItemClickListener {

	final SearchActivity activity;
	final SectionContent type;
	final ListView listView;
	private final ContentAdapter adapter;
	/**
	 * The adapter is given this same list, so changes here show after notifyDataSetChanged without
	 * setting it again.
	 */
	private final List<SectionContent> results = new ArrayList<SectionContent>();
	private String keyword;
	private boolean loaded;

	SearchResultPage(SearchActivity activity, SectionContent type) {
		this.activity = activity;
		this.type = type;
		listView = new ListView(activity);
		adapter = new ContentAdapter(activity);
		adapter.setContents(results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	void reset() {
		loaded = false;
		results.clear();
		adapter.notifyDataSetChanged();
	}

	void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/** 搜这一类；refresh 时从头搜 */
	void load(boolean refresh) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keywords", keyword);
		params.put("contentType", type.getContentType());
		// Paging offset: 0 on refresh, otherwise the count already held; e.g. after 18 results the
		// next call asks for items 18 to 35. refresh does not clear results, so callers reset
		// first or the new page is added to the old one.
		params.put("start", refresh ? 0 : results.size());
		params.put("limit", 18);
		PmsApi.post(activity, "/pms-service/common/search_list", params, this);
	}

	/** 已搜完且没有结果 */
	boolean isEmpty() {
		// False before any response arrives, so a page still loading is never reported as empty.
		return loaded && results.isEmpty();
	}

	@Override
	public void onResponse(HttpResponse response) {
		// Set even when nothing came back, which is what lets isEmpty report true.
		loaded = true;
		results.addAll(PmsApi.results(response, SectionContent.class));
		adapter.notifyDataSetChanged();
		// Every response closes the activity's dialog 10 and lets the activity recheck its empty
		// view.
		activity.removeDialog(10);
		activity.refreshEmptyState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes results directly; no header rows are added to this ListView.
		SectionContent content = results.get(position);
		ContentLauncher.launch(activity, content.getContentType(), content.getId(), content.getFeeFlag());
	}
}
