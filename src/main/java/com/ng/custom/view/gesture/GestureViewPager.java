/*
 * ViewPager whose pages come from a fragment adapter, with one helper that fetches the fragment
 * for the current page index.
 */
package com.ng.custom.view.gesture;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页为 Fragment 的 ViewPager，可取当前页的 Fragment
 */
public class GestureViewPager extends ViewPager {

	public GestureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter must be a FragmentStatePagerAdapter, or the cast fails.
	 */
	public Fragment getCurrentFragment() {
		return ((FragmentStatePagerAdapter) getAdapter()).getItem(getCurrentItem());
	}
}
