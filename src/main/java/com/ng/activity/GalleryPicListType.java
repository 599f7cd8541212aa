/*
 * A Gson TypeToken that captures List<ResourceInfo>, so the gallery's picture array parses into
 * typed entries.
 */
package com.ng.activity;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.ResourceInfo;

import java.util.List;

/**
 * 图集图片列表的 JSON 类型
 */
class GalleryPicListType extends TypeToken<List<ResourceInfo>> {

	GalleryPicListType(GalleryActivity activity) {
	}
}
