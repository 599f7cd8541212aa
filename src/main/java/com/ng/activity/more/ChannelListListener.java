/*
 * Connects the list's pull gestures to TvListActivity.loadChannels: a refresh passes true to start
 * over, and load-more passes false to continue.
 */
package com.ng.activity.more;

import org.ql.views.listview.QLXListView;

/**
 * 下拉刷新从头加载，上拉接着加载
 */
class ChannelListListener implements QLXListView.IXListViewListener {

	private final TvListActivity activity;

	ChannelListListener(TvListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadChannels(true);
	}

	@Override
	public void onLoadMore() {
		activity.loadChannels(false);
	}
}
