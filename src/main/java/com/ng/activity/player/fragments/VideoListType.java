/*
 * Gson type token describing a List of VideoInfo, for parsing episode lists.
 */
package com.ng.activity.player.fragments;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.VideoInfo;

import java.util.List;

/**
 * 选集列表的 JSON 类型
 */
class VideoListType extends TypeToken<List<VideoInfo>> {

	VideoListType(AlbumFragment fragment) {
	}
}
