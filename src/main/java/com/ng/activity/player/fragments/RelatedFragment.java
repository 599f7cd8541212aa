/*
 * Base page for related content. A subclass's factory sets objectId and objectType, then
 * onCreateView builds the list and sends one search request for the first 18 items. The request
 * calls back onResult, which parses the page's results array with Gson, swaps it into the adapter
 * and shows or hides the empty view. A tap reopens the player on the tapped item through initViews
 * with the same objectType.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ng.activity.player.VideoPlayerActivity;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.CommonContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.utils.JsonUtils;
import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpRequest;
import org.ql.utils.http.HttpResult;
import org.ql.views.listview.QLXListView;

import smc.ng.net.ApiRequest;
import smc.ng.xintv.a.R;

/**
 * 相关内容页：与播放内容相关的一页（18 条）；点一条在播放页打开
 */
public abstract class RelatedFragment extends BaseFragment implements HttpCallback, AdapterView.OnItemClickListener {

	/**
	 * Must be set before onCreateView, because the request parameters are built there.
	 */
	int objectId, objectType;
	/**
	 * Starts empty, so the empty view shows if the response has no data; onResult replaces the
	 * whole list.
	 */
	private List<CommonContent> items = new ArrayList<CommonContent>();
	private MutualityAdapter adapter;
	private View loadingView;
	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mutality, null, false);
		QLXListView listView = (QLXListView) rootView.findViewById(R.id.pullToRefreshListView);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		loadingView = rootView.findViewById(R.id.fragment_loading);
		adapter = new MutualityAdapter(this, getActivity(), items);
		listView.setAdapter(adapter);
		// Load-more is off, so only the first page is ever requested.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		HttpRequest request = new ApiRequest(getActivity());
		request.setUrl(AppConfig.getUrl("/pms-service/common/search_related"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("objectId", String.valueOf(objectId));
		params.put("objectType", String.valueOf(objectType));
		// contentType is sent with the same value as objectType.
		params.put("contentType", String.valueOf(objectType));
		params.put("sort", "1");
		// Fixed first page: start 0, limit 18. These two go in as boxed integers, while the other
		// parameters are strings.
		params.put("start", 0);
		params.put("limit", 18);
		request.setParams(params);
		request.send(this);
		return rootView;
	}

	@Override
	public void onResult(HttpResult result) {
		loadingView.setVisibility(View.GONE);
		// With null data, page stays null: the previous items stay and only the loading view is
		// hidden.
		JSONObject page = result.getData() == null ? null : JsonUtils.parseObject(result.getData().toString());
		if (page != null) {
			// A missing results field reads as "[]", which gives an empty list rather than null.
			items = AppConfig.getGson().fromJson(JsonUtils.getString(page.get("results"), "[]"),
					new com.google.gson.reflect.TypeToken<List<CommonContent>>() {
					}.getType());
		}
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.setList(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads through the list view, so positions are translated for any header rows; anything
		// that is not a CommonContent is ignored.
		Object item = parent.getItemAtPosition(position);
		// Only a VideoPlayerActivity host can open the item.
		if (item instanceof CommonContent && getActivity() instanceof VideoPlayerActivity) {
			((VideoPlayerActivity) getActivity()).initViews(objectType, ((CommonContent) item).getId(), 1);
		}
	}

	@Override
	public void refresh() {
	}
}
