/*
 * Shows one section's content list with pull-to-refresh and paged load-more, 18 items per page.
 * onRefresh and onLoadMore set pageIndex and call loadContents, which posts the section's id,
 * ranking mode and filters with this fragment as the callback. onResponse then replaces or extends
 * contents, pushes the list to contentAdapter, and keeps load-more on while the server reports
 * more items than are held. Tapping an item launches it by type, id and fee flag.
 */
package com.ng.activity.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.R;
import com.ng.core.AppConfig;
import com.ng.common.launcher.ContentLauncher;
import com.smc.pms.core.pojo.SectionContent;
import com.smc.pms.core.pojo.SectionInfo;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;
import org.ql.util.JsonUtil;
import org.ql.util.http.RequestCallback;
import org.ql.util.http.Response;
import org.ql.views.listview.QLXListView;

import com.ng.core.view.adapter.ContentAdapter;
import com.ng.core.view.adapter.ContentClickListener;

public class SectionFragment extends Fragment implements
		OnScrollListener,ContentClickListener,
		RequestCallback,QLXListView.IXListViewListener {

	
	private View loadingView;
	private QLXListView listView;
	private ContentAdapter contentAdapter;
	private View rootView;
	private List<SectionContent> contents;
	/**
	 * Server total from the last response; compared with contents.size() to decide whether
	 * load-more stays on.
	 */
	private int totalCount;
	/**
	 * 0 means the next response replaces contents; any higher value means it appends.
	 */
	private int pageIndex = 0;
	
	/**
	 * Set by newInstance and read on every load; SectionActivity also reads it and changes its
	 * ranking mode.
	 */
	public SectionInfo sectionInfo;
	
	public static SectionFragment 
	newInstance(SectionInfo item) {
		SectionFragment fragment = new SectionFragment();
		fragment.sectionInfo = item;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * start is an item offset, not a page number, and the limit of 18 must match the multiplier in
	 * onLoadMore. Filters that are null or "-1" are left out of the request.
	 */
	private void loadContents(int id, int start) {
		org.ql.util.http.Request
		request = new smc.ng.net.PmsRequest(this.getActivity());
		request.setUrl(AppConfig.getUrl("/pms-service/section/content_list"));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("start",start);
		params.put("limit", 18);
		params.put("portalId", 6);
		params.put("id", id);
		params.put("sort", sectionInfo.getRankingMode());
		if(sectionInfo.getTags()!=null&&!sectionInfo.getTags().equals("-1")){
			params.put("tags", sectionInfo.getTags());	
		}
		if(sectionInfo.getArea()!=null&&!sectionInfo.getArea().equals("-1")){
			params.put("area", sectionInfo.getArea());	
		}
		if(sectionInfo.getYear()!=null&&!sectionInfo.getYear().equals("-1")){
			params.put("year", sectionInfo.getYear());
		}
		request.setParams(params);
		
		request.execute(this);
	}

	
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.section_fragment_layout, null,false);
		loadingView = rootView.findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new FragmentTouchListener(this));
		listView = 
				(QLXListView)rootView.findViewById(R.id.section_list_view);
		
		// Without sectionInfo the view is returned bare, with no adapter, no listeners and no
		// load.
		if(sectionInfo == null) {
			return rootView;
		}else {
			contentAdapter = new ContentAdapter(
					getActivity(),sectionInfo.getShowMode());
		}
		
		
		listView.setOnScrollListener(this);
		listView.setAdapter(contentAdapter);
		contentAdapter.setOnContentClickListener(this);
		// Load-more stays off until a response shows that more items exist.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.startRefresh();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if(contentAdapter != null ){
			contentAdapter.release();	
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
    public void onScrollStateChanged(AbsListView listview, int state) {
		// Fling and touch scroll mark the adapter as scrolling; idle clears the mark and
		// notifyDataSetChanged redraws the rows.
		switch (state) {
		case OnScrollListener.SCROLL_STATE_FLING:
			contentAdapter.setScrolling(true);
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			contentAdapter.setScrolling(false);
            contentAdapter.notifyDataSetChanged();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			contentAdapter.setScrolling(true);
			break;
		default:
			break;
		}
    }
	
	@Override
	public final void onContentClick(int position) {
		// position indexes contents, the same list that was handed to the adapter.
		SectionContent content = contents.get(position);
		ContentLauncher.launch(getActivity(), content.getContentType(), 
				content.getId(),content.getFeeFlag());
	}

	@Override
	public final void onResponse(Response response) {
		boolean loaded = false;
		if (response.getData() != null) {
			JSONObject contentResult = JsonUtil.parseObject(response.getData().toString());
			if (null != contentResult) {
				loaded = true;
				// A missing results field is read as "[]", which gives an empty list.
				String resultsJson = JsonUtil.getString(contentResult.get("results"), "[]");
				totalCount = JsonUtil.getInt(contentResult.get("totalCount"));
				List<SectionContent> newContents = AppConfig.getGson().fromJson(resultsJson, new ContentListTypeToken(this).getType());
				// Page 0 replaces the list and later pages append to it.
				if(pageIndex == 0){
					contents = newContents;
				}else {
					contents.addAll(newContents);
				}
				contentAdapter.setContents(contents);
				contentAdapter.notifyDataSetChanged();
				// With totalCount 40, two pages hold 36, which is under 40, so load-more stays on;
				// a third page brings the count to 40 and turns it off.
				if (totalCount > contents.size()) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		}
		// A failed load-more asks for the same page the next time.
		if (!loaded && pageIndex > 0) {
			pageIndex--;
		}
		// Both list indicators are stopped and the loading view is hidden whichever load this was,
		// also after a failure.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(AppConfig.getRefreshTime());
		loadingView.setVisibility(View.GONE);
		
		//设置空视图
		if(contents == null || contents.size() <= 0){
			rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
			((ImageView)rootView.findViewById(R.id.no_data_icon)).
			setImageResource(R.drawable.pms_empty_section);
			((TextView)rootView.findViewById(R.id.no_data_msg)).
			setText("暂无数据!");
		} else {
			rootView.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
		}
	}
	

	public final void  
	refreshList() {
		// Called by SectionActivity after the sort order changes.
		listView.startRefresh();
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting to page 0 makes the response replace the list.
		pageIndex = 0;
		loadContents(sectionInfo.getId(), pageIndex);
	}
	/**
	 * 更多
	 */
	@Override
	public void onLoadMore() {
		// The offset is pageIndex times 18; page 2 requests items from 36.
		pageIndex++;
		loadContents(sectionInfo.getId(), pageIndex*18);
	   }
	
}
