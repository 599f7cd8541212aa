/*
 * Builds the recommend home tab: a pull-to-refresh list topped by four header views, filled by
 * four separate HomeApi requests. The headers are a carousel with an indicator, a title switcher
 * that fades between texts, a more bar and a row of sections. loadHomeData sends all four
 * requests, each with its own callback, at start and on every refresh. finishLoading ends the
 * list's refresh state and hides loading. The carousel advances automatically only between
 * onResume and onPause.
 */
package com.ng.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ng.R;
import com.ng.core.AppConfig;
import com.ng.core.view.adapter.ContentAdapter;
import com.ng.core.view.adapter.FlowAdapter;
import com.ng.core.view.adapter.RecommendAdapter;
import com.smc.pms.api.HomeApi;
import com.smc.pms.core.pojo.SectionContent;
import com.smc.pms.core.pojo.SectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.ql.views.listview.QLSuperTouchListView;
import org.ql.views.listview.QLXListView;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class RecommendActivity extends BaseHomeTabActivity implements ViewSwitcher.ViewFactory,
		QLXListView.IXListViewListener {

	QLSuperTouchListView listView;

	int pageIndex = 0;

	FlowAdapter flowAdapter;
	ContentAdapter contentAdapter;
	RecommendAdapter recommendAdapter;

	ViewFlow viewFlow;
	CircleFlowIndicator flowIndicator;
	TextView titleView;
	LinearLayout sectionLayout;

	TextSwitcher titleSwitcher;
	/**
	 * These two lists are final, so they must be filled in place rather than replaced.
	 */
	final List<SectionContent> featuredItems = new ArrayList<SectionContent>();
	final List<SectionContent> latestItems = new ArrayList<SectionContent>();
	List<SectionInfo> sectionInfos = new ArrayList<SectionInfo>();

	List<SectionContent> topContents;

	private View headerFlow, moreHeader, titleHeader, sectionHeader;

	/**
	 * The listeners are built at construction with this activity, so onCreate can attach them
	 * directly.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new ContentItemClickListener(this);

	private final AdapterView.OnItemClickListener flowItemClickListener = new FlowItemClickListener(this);

	final View.OnClickListener clickListener = new RecommendClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);
		recommendAdapter = new RecommendAdapter(this);
		listView = (QLSuperTouchListView) findViewById(R.id.list_view);
		// Load-more is off, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(RecommendActivity.this);

		headerFlow = View.inflate(this, R.layout.recommend_flow_header, null);
		sectionHeader = View.inflate(this, R.layout.recommend_section_header, null);
		titleHeader = View.inflate(this, R.layout.recommend_title_header, null);
		moreHeader = View.inflate(this, R.layout.recommend_more_header, null);
		// The more button and the rest of the more header each get their own listener.
		moreHeader.findViewById(R.id.recommend_more).setOnClickListener(new MoreButtonClickListener(this));
		moreHeader.setOnClickListener(new MoreHeaderClickListener(this));

		titleSwitcher = (TextSwitcher) titleHeader.findViewById(R.id.recommend_title_switcher);
		// The factory must be set before the switcher shows any text, because the switcher builds
		// its child views through makeView.
		titleSwitcher.setFactory(this);
		Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		titleSwitcher.setInAnimation(in);
		titleSwitcher.setOutAnimation(out);
		titleSwitcher.setOnClickListener(new TitleSwitcherClickListener(this));
		// Headers appear in the order they are added: carousel, title, more, then sections.
		listView.addHeaderView(headerFlow);
		listView.setFlowViewPosition(1);
		listView.addHeaderView(titleHeader);
		listView.addHeaderView(moreHeader);
		listView.addHeaderView(sectionHeader);

		viewFlow = (ViewFlow) headerFlow.findViewById(R.id.recommend_flow);
		titleView = (TextView) headerFlow.findViewById(R.id.recommend_flow_title);
		flowAdapter = new FlowAdapter(this);
		flowIndicator = (CircleFlowIndicator) headerFlow.findViewById(R.id.recommend_flow_indicator);

		sectionLayout = (LinearLayout) sectionHeader.findViewById(R.id.recommend_sections);

		// If the adapter's constructor throws, contentAdapter stays null and onCreate carries on.
		try {
			contentAdapter = new ContentAdapter(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		listView.setOnItemClickListener(itemClickListener);
		flowAdapter.setOnItemClickListener(flowItemClickListener);

		loadHomeData();
		showLoading();

	}

	@Override
	protected void onPause() {
		// Stops the carousel timer while the tab is not visible; onResume restarts it.
		viewFlow.stopAutoFlowTimer();

		super.onPause();
	}

	@Override
	protected void onResume() {
		viewFlow.startAutoFlowTimer();
		super.onResume();
	}

	private void loadHomeData() {
		// Each part of the screen has its own request and callback.
		HomeApi.loadSections(this, new SectionsCallback(this));
		HomeApi.loadTopContents(this, new TopContentsCallback(this));
		HomeApi.loadFeatures(this, new FeaturesCallback(this));
		HomeApi.loadContentGroups(this, new ContentGroupsCallback(this));
	}

	/**
	 * Sets pageIndex back to the first page and returns that page number, 0, for the caller to
	 * use.
	 */
	static int resetPage(RecommendActivity activity) {
		activity.pageIndex = 0;
		return 0;
	}

	// Ends the refresh and load-more states and hides the loading indicator
	static void finishLoading(RecommendActivity activity) {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		activity.listView.setRefreshTime(AppConfig.refreshTime());
		activity.hideLoading();
	}

	@Override
	public View makeView() {

		TextView t = new TextView(this);
		// The icon is decoded only to read its height, so each title line is as tall as the icon.
		// The bitmap is recycled once the height has been taken.
		Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.recommend_title_icon);
		t.setHeight(bmp.getHeight());
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		t.setTextColor(0xff665f48);
		bmp.recycle();
		return t;
	}

	@Override
	public void onRefresh() {
		// A refresh reloads all four parts; pageIndex is not touched here.
		loadHomeData();

	}

	@Override
	public void onLoadMore() {

	}

}
