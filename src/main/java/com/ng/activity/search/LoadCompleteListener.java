/*
 * Runnable that marks every search-screen load as finished and then asks the activity to dismiss
 * its loading dialog.
 */
package com.ng.activity.search;

/**
 * 热门词与分类都取到后收起加载框
 */
class LoadCompleteListener implements Runnable {

	private final SearchActivity activity;

	LoadCompleteListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.allLoaded = true;
		activity.dismissLoadingDialog();
	}
}
