/*
 * Handles one page of channels. It passes the channels and the refresh flag to onChannelsLoaded
 * and advances offset. It then stops both list spinners, stamps the refresh time and allows
 * loading more only after a full page.
 */
package com.ng.activity.more;

import com.ng.core.AppConfig;
import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.BroadcastChannel;

import java.util.List;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 一页频道（18 个）：显示，记下下一页的起点；满页时可以加载更多
 */
class ChannelLoadCallback implements HttpCallback {

	private final TvListActivity activity;
	private final boolean refresh;
	private final int start;

	ChannelLoadCallback(TvListActivity activity, boolean refresh, int start) {
		this.activity = activity;
		this.refresh = refresh;
		this.start = start;
	}

	@Override
	public void onResponse(HttpResponse response) {
		List<BroadcastChannel> channels = PmsApi.results(response, BroadcastChannel.class);
		TvListActivity.onChannelsLoaded(activity, refresh, channels);
		// The next start is this page's start plus its size: start 18 with 18 channels gives
		// offset 36.
		activity.offset = start + channels.size();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		activity.listView.setRefreshTime(AppConfig.refreshTime());
		// A short page, for example 5 channels, marks the end, so pull-to-load is turned off.
		activity.listView.setPullLoadEnable(channels.size() == 18);
	}
}
