/*
 * Refreshes every page of the player's pager when the replay schedule arrives. The received list
 * itself is not read here.
 */
package com.ng.activity.player;

import com.ng.common.callback.DataCallback;
import java.util.List;
import java.util.Map;

/**
 * 回看节目单取到后刷新各天的节目页
 */
class LiveReplayCallback implements DataCallback<List<Map<String, String>>> {

	private final VideoPlayerActivity activity;

	LiveReplayCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onData(List<Map<String, String>> programs) {
		activity.pagerAdapter.refreshAll();
	}
}
