/*
 * Wraps four home-page reads. Each one is a POST through PmsApi.post with a fresh, empty parameter
 * map, so the server chooses the content without any client filter. Nothing is returned to the
 * caller; each result reaches it only through the given callback.
 */
package com.smc.pms.api;

import android.content.Context;

import java.util.HashMap;

import org.ql.util.http.HttpCallback;

/**
 * 首页推荐的接口
 */
public class HomeApi {

	/** 首页的栏目入口 */
	public static void loadSections(Context context, HttpCallback callback) {
		PmsApi.post(context, "/pms-service/home/section_list", new HashMap<String, Object>(), callback);
	}

	/** 头条（滚动标题） */
	public static void loadTopContents(Context context, HttpCallback callback) {
		PmsApi.post(context, "/pms-service/home/top_contents", new HashMap<String, Object>(), callback);
	}

	/** 焦点图 */
	public static void loadFeatures(Context context, HttpCallback callback) {
		PmsApi.post(context, "/pms-service/home/features", new HashMap<String, Object>(), callback);
	}

	/** 各组推荐内容 */
	public static void loadContentGroups(Context context, HttpCallback callback) {
		PmsApi.post(context, "/pms-service/home/content_groups", new HashMap<String, Object>(), callback);
	}
}
