/*
 * Pager adapter with exactly one page, titled for favorites, that always returns the same
 * FavoriteFragment, created with argument 0 when the adapter is built.
 */
package smc.ng.activity.my.favorite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 收藏页：一页收藏列表
 */
class FavoritePageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Created once per adapter and returned for every position.
	 */
	private final FavoriteFragment fragment = FavoriteFragment.newInstance(0);

	FavoritePageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragment;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "收藏";
	}
}
