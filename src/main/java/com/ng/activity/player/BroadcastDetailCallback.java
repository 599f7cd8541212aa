/*
 * Handles TV channel detail data. It stores the parsed channel, shows its name and logo, asks for
 * the replay schedule, and then starts the live stream with the channel's play URL and id.
 */
package com.ng.activity.player;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.BroadcastChannel;

import org.ql.utils.http.HttpResult;
import org.ql.utils.http.RequestCallback;

/**
 * 电视频道的详情：台标、直播流，回看节目单
 */
class BroadcastDetailCallback implements RequestCallback {

	private final VideoPlayerActivity activity;

	BroadcastDetailCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult result) {
		if (result.getData() != null) {
			BroadcastChannel channel = AppConfig.gson().fromJson(result.getData().toString(), BroadcastChannel.class);
			activity.broadcastChannel = channel;
			VideoPlayerActivity.showTitle(activity, channel.getChannelName());
			activity.loadCover(channel.getChannelLogo());
			// The schedule loads asynchronously through LiveReplayCallback, which refreshes the
			// pager when it arrives. Playback does not wait for it.
			activity.loadReplayList(new LiveReplayCallback(activity));
			activity.playVideo(channel.getPlayUrl(), channel.getId());
		}
	}
}
