/*
 * Fragment pager with one SectionFragment per section, followed by an optional extra page.
 * setSections rebuilds the section fragments and setExtraPage sets the trailing page, and both
 * notify the pager. Positions below the section count map to sections, and the position after them
 * maps to the extra page.
 */
package com.ng.activity.section;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.smc.pms.core.pojo.SectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个栏目一页，可在其后加一页；各栏目页的 Fragment 在设栏目时建好
 */
class SectionFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private final List<SectionFragment> fragments = new ArrayList<SectionFragment>();
	private Fragment extraPage;
	private String extraTitle;

	SectionFragmentPagerAdapter(FragmentManager fm, SectionActivity activity) {
		super(fm);
	}

	void setSections(List<SectionInfo> sections) {
		fragments.clear();
		for (SectionInfo section : sections) {
			fragments.add(SectionFragment.newInstance(section));
		}
		notifyDataSetChanged();
	}

	/** 各栏目之后的一页 */
	void setExtraPage(Fragment page, String title) {
		extraPage = page;
		extraTitle = title;
		notifyDataSetChanged();
	}

	SectionFragment getFragment(int position) {
		// Returns null for the extra page, so callers can tell section pages apart.
		return position < fragments.size() ? fragments.get(position) : null;
	}

	@Override
	public Fragment getItem(int position) {
		return position < fragments.size() ? fragments.get(position) : extraPage;
	}

	@Override
	public int getCount() {
		// E.g. 3 sections with an extra page make 4 pages, with the extra one at position 3.
		return fragments.size() + (extraPage != null ? 1 : 0);
	}

	@Override
	public int getItemPosition(Object item) {
		// POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged, since
		// setSections replaces all the fragments.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < fragments.size() ? fragments.get(position).sectionInfo.getName() : extraTitle;
	}
}
