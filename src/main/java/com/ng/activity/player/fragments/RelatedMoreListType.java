/*
 * Gson type token describing a List of CommonContent, for parsing more related-content results.
 */
package com.ng.activity.player.fragments;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.CommonContent;

import java.util.List;

/**
 * 更多相关内容列表的 JSON 类型
 */
class RelatedMoreListType extends TypeToken<List<CommonContent>> {

	RelatedMoreListType(AlbumMutualityFragment fragment) {
	}
}
