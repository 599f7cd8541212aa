/*
 * Each time a page is selected, writes a one-based page counter into the title switcher and that
 * picture's description below it; scroll callbacks do nothing.
 */
package com.ng.activity;

import android.support.v4.view.ViewPager;

/**
 * 翻页时显示页码与该图的说明
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

	private final GalleryActivity activity;

	GalleryPageChangeListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based: on the first of 12 pictures this shows "1 / 12", and on the last
		// it shows "12 / 12".
		activity.titleSwitcher.setText((position + 1) + " / " + activity.galleryPics.size());
		activity.descriptionView.setText(activity.galleryPics.get(position).getDescription());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
