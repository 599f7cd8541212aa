/*
 * Gson type token describing a List of CommonContent, for parsing related-content results.
 */
package com.ng.activity.player.fragments;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.CommonContent;

import java.util.List;

/**
 * 相关内容列表的 JSON 类型
 */
class RelatedListType extends TypeToken<List<CommonContent>> {

	RelatedListType(AlbumMutualityFragment fragment) {
	}
}
