/*
 * Keeps tab contents current: each time the pager settles on a page, the activity's pager adapter
 * refreshes the fragment at that position. The scroll callbacks do nothing.
 */
package com.ng.activity.player;

import android.support.v4.view.ViewPager;

/**
 * 翻到的标签页刷新其内容
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final VideoPlayerActivity activity;

	PageChangeListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerAdapter.refreshFragment(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
