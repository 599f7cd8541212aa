/*
 * Builds a one-entry source list from a channel's live url, shaped like the lists setChannels
 * shows. It adds a type entry holding the given int as text.
 */
package com.ng.activity.player;

import com.smc.pms.core.pojo.BroadcastChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道可选的播放源（名称与地址）；频道没有直播流时为 null
 */
class ReplayListBuilder {

	static List<Map<String, String>> build(BroadcastChannel channel, int type) {
		// Returns null rather than an empty list when there is no channel or no url, so callers
		// must check for null.
		if (channel == null || channel.getPlayUrl() == null) {
			return null;
		}
		List<Map<String, String>> channels = new ArrayList<Map<String, String>>();
		Map<String, String> source = new HashMap<String, String>();
		source.put("name", channel.getChannelName());
		source.put("url", channel.getPlayUrl());
		source.put("type", String.valueOf(type));
		channels.add(source);
		return channels;
	}
}
