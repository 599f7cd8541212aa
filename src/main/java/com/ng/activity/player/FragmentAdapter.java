/*
 * Builds the player screen's tab pages from tabType: buildTabs fills a list of TabInfo entries
 * (title, ids, fragmentType, position, and a date for live tabs), then createFragments makes one
 * fragment per entry, both inside the constructor. The two lists stay parallel, so getPageTitle(i)
 * and getItem(i) describe the same page and getCount follows the tab list. Fragments are made once
 * and kept. The pager gets the same instances back, and refreshAll, refreshFragment and
 * getLiveInfo reach them by index.
 */
package com.ng.activity.player;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.ng.R;
import com.ng.activity.player.fragments.AlbumFragment;
import com.ng.activity.player.fragments.AlbumInfoFragment;
import com.ng.activity.player.fragments.AlbumMutualityFragment;
import com.ng.activity.player.fragments.BaseFragment;
import com.ng.activity.player.fragments.CommentListFragment;
import com.ng.activity.player.fragments.GatherVideoInfoFragment;
import com.ng.activity.player.fragments.GatherVideoMutualityFragment;
import com.ng.activity.player.fragments.LiveFragment;
import com.ng.activity.player.fragments.OriginalInfoFragment;
import com.ng.activity.player.fragments.OriginalMutualityFragment;
import com.ng.activity.player.fragments.TabInfo;
import com.ng.activity.player.fragments.VodInfoFragment;
import com.ng.activity.player.fragments.VodMutualityFragment;
import com.ng.core.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

	public static Object cacheKey = null;
	public static String defaultCode = "00000";

	/**
	 * Static, so every instance shares it, and each constructor overwrites it with the mane_tab
	 * array.
	 */
	protected static String[] tabTitles;

	private final Context context;
	private final PlayerListener owner;
	private final int tabType, contentId;

	private final List<TabInfo> tabs;
	private final List<BaseFragment> fragments;

	public FragmentAdapter(FragmentManager fm, Context context, int contentId, int tabType, PlayerListener owner) {
		super(fm);
		this.owner = owner;
		this.context = context;
		this.tabType = tabType;
		tabTitles = context.getResources().getStringArray(R.array.mane_tab);
		tabs = new ArrayList<TabInfo>();
		fragments = new ArrayList<BaseFragment>();
		this.contentId = contentId;
		// Runs last, after tabTitles, both lists and contentId are set, because the live case
		// reads tabTitles and createFragments appends to fragments.
		buildTabs();
	}

	private void buildTabs() {
		tabs.clear();
		TabInfo t;
		// Type 1 gives detail, comments and related. Type 12 adds an episode tab after detail.
		// Types 9 and 7 repeat the three-tab pattern with their own fragment types. Type 4 gives
		// seven dated live tabs. Any other value leaves the list empty, so the pager has no pages.
		switch (tabType) {
		case 1:// 点播
			t = new TabInfo(owner);
			t.title = "详情";
			t.contentId = contentId;
			t.fragmentType = 4;
			t.position = 0;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "评论";
			t.contentId = contentId;
			// Comment tabs carry the tab type as contentType, which CommentListFragment sends with
			// its request.
			t.contentType = 1;
			t.fragmentType = 1;
			t.position = 1;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "相关";
			t.contentId = contentId;
			t.position = 2;
			t.fragmentType = 6;
			tabs.add(t);

			break;
		case 4:// 直播
			for (int i = 0; i < 7; i++) {
				// The day offset is i − 3: i = 0 is three days back, i = 3 is today, and i = 6 is
				// three days ahead. The int product peaks at 3 × 86,400,000 = 259,200,000, which
				// is inside int range.
				Date date = new Date(System.currentTimeMillis() + ((i - 3) * 1000 * 60 * 60 * 24));
				t = new TabInfo(owner);
				if (3 == i) {
					t.title = "今日";
				} else {
					t.title = tabTitles[AppConfig.getWeekDay(date)];
				}
				t.contentId = contentId;
				t.position = i;
				t.fragmentType = 0;
				t.date = date;
				tabs.add(t);
			}
			break;
		case 12:
			t = new TabInfo(owner);
			t.title = "详情";
			t.contentId = contentId;
			t.fragmentType = 3;
			t.position = 0;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "选集";
			t.contentId = contentId;
			t.fragmentType = 2;
			t.position = 1;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "评论";
			t.contentId = contentId;
			t.contentType = 12;
			t.fragmentType = 1;
			t.position = 2;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "相关";
			t.contentId = contentId;
			t.fragmentType = 7;
			t.position = 3;
			tabs.add(t);
			break;

		case 9:

			t = new TabInfo(owner);
			t.title = "详情";
			t.contentId = contentId;
			t.fragmentType = 9;
			t.position = 0;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "评论";
			t.contentId = contentId;
			t.contentType = 9;
			t.fragmentType = 1;
			t.position = 1;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "相关";
			t.contentId = contentId;
			t.fragmentType = 10;
			t.position = 2;
			tabs.add(t);
			break;
			
		case 7:
			t = new TabInfo(owner);
			t.title = "详情";
			t.contentId = contentId;
			t.fragmentType = 5;
			t.position = 0;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "评论";
			t.contentType = 7;
			t.contentId = contentId;
			t.fragmentType = 1;
			t.position = 1;
			tabs.add(t);

			t = new TabInfo(owner);
			t.title = "相关";
			t.contentId = contentId;
			t.fragmentType = 8;
			t.position = 2;
			tabs.add(t);
			
			
			break;

		default:
			break;
		}

		createFragments();
	}

	private void createFragments() {
		BaseFragment f;
		for (int i = 0; i < tabs.size(); i++) {
			// Types 3 and 6 are not given the TabInfo: the album detail page takes nothing and the
			// related-VOD page takes only contentId. An unknown type falls back to
			// VodInfoFragment.
			switch (tabs.get(i).fragmentType) {
			case 1: // 评论
				f = CommentListFragment.newInstance(tabs.get(i));
				break;
			case 0: // 直播界面
				f = LiveFragment.newInstance(tabs.get(i));
				break;
			case 3: // 详情界面
				f = AlbumInfoFragment.newInstance();
				break;
			case 4: // 详情界面
				f = VodInfoFragment.newInstance(tabs.get(i));
				break;

			case 6: // 相关连
				f = VodMutualityFragment.newInstance(contentId);
				break;

			case 7:
				f = AlbumMutualityFragment.newInstance(tabs.get(i));
				break;
			case 5:
				f = OriginalInfoFragment.newInstance(tabs.get(i));
				break;
			case 8:
				f = OriginalMutualityFragment.newInstance(tabs.get(i));
				break;
			
			case 9: // live gather
				f = GatherVideoInfoFragment.newInstance(tabs.get(i));
				break;
			case 10: // live gather
				f = GatherVideoMutualityFragment.newInstance(tabs.get(i));
				break;
			case 2: // 选集
				f = AlbumFragment.newInstance(tabs.get(i));
				break;
			default:
				f = VodInfoFragment.newInstance(tabs.get(i));
				break;
			}
			fragments.add(f);
		}
	}

	public final List<BaseFragment> getFragments() {
		return fragments;
	}

	public final void refreshFragment(int position) {
		// Only a live page is refreshed; any other page at that position is left alone.
		if (fragments.get(position) instanceof LiveFragment) {
			LiveFragment lf = (LiveFragment) fragments.get(position);
			lf.refresh();
		}
	}

	public final String getLiveInfo() {
		String result = "";
		// The result is empty unless the first page is live. In the live layout all seven pages
		// are LiveFragments and index 3 is today's tab, so today's info is returned.
		if (fragments.get(0) instanceof LiveFragment) {
			LiveFragment lf = (LiveFragment) fragments.get(3);
			result = lf.getLiveInfo();
		}
		return result;
	}

	public final void refreshAll() {
		for (BaseFragment f : fragments) {
			f.refresh();
		}
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object item) {
		// POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged;
		// getItem then returns the same stored fragments.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

}
