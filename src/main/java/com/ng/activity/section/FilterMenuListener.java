/*
 * Writes the chosen filter value onto the activity's sectionInfo and refreshes only the page now
 * showing.
 */
package com.ng.activity.section;

/**
 * 改当前栏目的筛选条件并刷新当前页
 */
class FilterMenuListener implements FilterMenu.Listener {

	private final SectionActivity activity;

	FilterMenuListener(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilter(String dimension, String value) {
		if ("tags".equals(dimension)) {
			activity.sectionInfo.setTags(value);
		} else if ("area".equals(dimension)) {
			activity.sectionInfo.setArea(value);
		} else {
			activity.sectionInfo.setYear(value);
		}
		SectionFragment fragment = activity.pagerAdapter.getFragment(activity.contentPager.getCurrentItem());
		// getFragment returns null for the extra page after the sections, which is then skipped.
		if (fragment != null) {
			fragment.refreshList();
		}
	}
}
