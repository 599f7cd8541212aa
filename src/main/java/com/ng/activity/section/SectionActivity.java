/*
 * Shows a section's content as swipeable tabs of SectionFragment pages, with a sort popup and a
 * filter menu that act on the section of the visible tab. onCreate reads the launch extras. A
 * leagueId other than -1 sends a league detail request; otherwise loadSections requests either the
 * parent's subsections and details or one child's details. The callbacks for these requests
 * receive this activity. Selecting a tab copies that fragment's SectionInfo into sectionInfo and
 * redraws the buttons through updateMenus; choosing a sort writes a new ranking mode and refreshes
 * the current fragment.
 */
package com.ng.activity.section;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng.R;
import com.ng.activity.section.pojo.SecondQuery;
import com.ng.core.AppConfig;
import com.ng.dialog.LoadingDialog;
import com.smc.pms.core.pojo.LeagueInfo;
import com.smc.pms.core.pojo.SectionInfo;

import java.util.HashMap;
import java.util.List;

import org.ql.activity.customtitle.FragmentActActivity;
import org.ql.views.pagerindicator.TabPageIndicator;

public class SectionActivity extends FragmentActActivity implements View.OnClickListener {
	
	ViewPager contentPager;
	TextView titleView;
	private Button backButton;
	Button sortButton;
	Button filterButton;
	SortMenuAdapter sortMenuAdapter;
	SectionFragmentPagerAdapter pagerAdapter;
	List<SectionInfo> sectionInfos;
	PopupWindow sortPopup;
	FilterMenu filterMenu;
	
	/**
	 * Launch extras: parentSectionID and childID default to 0, and parent defaults to false;
	 * isParent decides which of the two ids loadSections uses.
	 */
	int parentSectionId;
	int childId;
	boolean isParent;
	
	/**
	 * Section of the last selected tab, set by the page change listener; the sort popup does
	 * nothing while it is null.
	 */
	SectionInfo sectionInfo;
	TabPageIndicator tabIndicator;

	LeagueInfo leagueInfo;
	
	View loadingView;

	/**
	 * -1 means no league was passed, so onCreate loads sections directly.
	 */
	private int leagueId = -1;
	/**
	 * Writes nothing to outState and doesn't call super, so no view or fragment state is put in
	 * the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			
			//如果在TapGroup中嵌套用到就要用如下写法
			if(getParent()!=null){
				getParent().finish();
			}else{
				finish();
			}
			break;
		case R.id.sort_button:
			// The x offset is minus half the button width; a 120 px button shifts the popup 60 px
			// to the left.
			sortPopup.showAsDropDown(view, -view.getWidth() / 2, 0);
			break;
		case R.id.filter_button:
			filterMenu.show(findViewById(R.id.root_view));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleFlags(new int[]{-1});
		setContentView(R.layout.section_activity);
		loadingView = findViewById(R.id.loading_view);
		// Returns false, so touches on the loading view are not consumed.
		loadingView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				return false;
			}
		});
		pagerAdapter = new SectionFragmentPagerAdapter(getSupportFragmentManager(),this);
		parentSectionId = getIntent().getIntExtra("parentSectionID", 0);
		childId = getIntent().getIntExtra("childID", 0);
		leagueId = getIntent().getIntExtra("leagueId", -1);
		isParent = getIntent().getBooleanExtra("parent", false);
		contentPager = (ViewPager)findViewById(R.id.view_pager);
		contentPager.setAdapter(pagerAdapter);
		backButton = (Button)findViewById(R.id.back_button);
		sortButton = (Button)findViewById(R.id.sort_button);
		filterButton = (Button)findViewById(R.id.filter_button);
		backButton.setOnClickListener(this);		
		sortButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title_text);
		tabIndicator = (TabPageIndicator)findViewById(R.id.tab_page_indicator);
		tabIndicator.setViewPager(contentPager);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				SectionFragment fragment = pagerAdapter.getFragment(position);
				// A fragment without sectionInfo leaves the buttons as they were for the previous
				// tab.
				if (fragment != null && fragment.sectionInfo != null) {
					sectionInfo = fragment.sectionInfo;
					updateMenus(sectionInfo);
				}
			}			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}			
			public void onPageScrollStateChanged(int state) {
			}
		});
		loadingView.setVisibility(View.VISIBLE);
		// The league branch clears the title and requests the league detail by id; the other
		// branch goes through loadSections.
		if (-1 != leagueId) {
			titleView.setText("");
			org.ql.util.http.Request request = new smc.ng.net.PmsRequest(this);
			request.setName("栏目容器");
			request.setUrl(AppConfig.getUrl("/pms-service/league/league_detail"));
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", leagueId);
			request.setParams(params);
			request.execute(new LeagueDetailCallback(this));
		} else {
			loadSections();
		}

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuPopupView = layoutInflater.inflate(R.layout.section_sort_pop_view, null);
		sortMenuAdapter = new SortMenuAdapter(this);
		ListView popupListView = (ListView)menuPopupView.findViewById(R.id.popup_list_view);
		popupListView.setFocusableInTouchMode(true);
		popupListView.setFocusable(true);
		popupListView.setAdapter(sortMenuAdapter);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Rows map to ranking modes by position + 1, so row 0 is mode 1, labelled 最新. The mode
			// is written into the same SectionInfo object the fragment sends with its requests,
			// and then the current fragment reloads.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortPopup.dismiss();
				if (sectionInfo != null) {
					sectionInfo.setRankingMode(position + 1);
					updateMenus(sectionInfo);
					refreshCurrentFragment();
				}
			}
		});
		sortPopup = new PopupWindow(
				menuPopupView, 
				getResources().getDimensionPixelOffset(R.dimen.menu_popup_width), 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_bg));
		sortPopup.setFocusable(true);
		sortPopup.setOutsideTouchable(false);
		sortPopup.update();
		filterMenu = new FilterMenu(this, new FilterMenuListener(this));
	}	
	
	/**
	 * 加载栏目信息
	 */
	private void loadSections() {
		// The parent path sends two independent requests, the subsection list (start 0, limit
		// 10000) and the parent's details, which may finish in either order. The child path hides
		// the title bar and loads only the child's details.
		if (this.isParent) {
			//加载二级栏目
			org.ql.util.http.Request request = new smc.ng.net.PmsRequest(this);
			request.setUrl(AppConfig.getUrl("/pms-service/section/subsection_list"));
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("start", 0);
			params.put("limit", 10000);
			params.put("id", parentSectionId);
			request.setParams(params);
			request.execute(new SubsectionListCallback(this));
			org.ql.util.http.Request request2 = new smc.ng.net.PmsRequest(this);
			request2.setUrl(AppConfig.getUrl("/pms-service/section/section_detail"));
			HashMap<String, Object> params2 = new HashMap<String, Object>();
			params2.put("id", parentSectionId);
			request2.setParams(params2);
			request2.execute(new ParentDetailCallback(this));
		} else {
			findViewById(R.id.title_layout).setVisibility(View.GONE);
			org.ql.util.http.Request request3 = new smc.ng.net.PmsRequest(this);
			request3.setUrl(AppConfig.getUrl("/pms-service/section/section_detail"));
			HashMap<String, Object> params3 = new HashMap<String, Object>();
			params3.put("id", childId);
			request3.setParams(params3);
			request3.execute(new ChildDetailCallback(this));
		}
	}

	/**
	 * 根据栏目信息更新排序与筛选按钮
	 */
	private void updateMenus(SectionInfo info) {
		// Hides sort when sortMode is 0 and hides filter when secondQuery parses to null, which
		// Gson returns for null or empty input. Ranking modes 1 to 3 set the label and any other
		// mode keeps the old one; the selection is the mode minus 1, so mode 2 selects row 1.
		if (info.getSortMode() == 0) {
			sortButton.setVisibility(View.GONE);
		} else {
			sortButton.setVisibility(View.VISIBLE);
		}
		if (AppConfig.getGson().fromJson(info.getSecondQuery(), SecondQuery.class) == null) {
			filterButton.setVisibility(View.GONE);
		} else {
			filterButton.setVisibility(View.VISIBLE);
		}
		switch (info.getRankingMode()) {
		case 1:
			sortButton.setText("最新");
			break;
		case 2:
			sortButton.setText("最热");
			break;
		case 3:
			sortButton.setText("好评");
			break;
		default:
			break;
		}
		sortMenuAdapter.setSelection(info.getRankingMode() - 1);
		sortMenuAdapter.notifyDataSetChanged();
	}

	private void refreshCurrentFragment() {
		// If the adapter has no fragment at the current index, nothing is refreshed.
		SectionFragment fragment = pagerAdapter.getFragment(contentPager.getCurrentItem());
		if (fragment != null) {
			fragment.refreshList();
		}
	}
	
	/** 在各栏目页之后加一页 */
	protected void addPage(android.support.v4.app.Fragment page, String title) {
		pagerAdapter.setExtraPage(page, title);
		// The indicator is notified after the adapter change, so the tab strip picks up the extra
		// title.
		tabIndicator.notifyDataSetChanged();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new LoadingDialog(this);
	}

	
}
