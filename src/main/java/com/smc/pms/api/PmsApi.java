/*
 * Builds and sends every pms-service request. post turns a relative path into a full URL with
 * AppConfig.buildUrl, attaches the parameter map and runs a BaseHttpRequest with the caller's
 * callback. results turns a response body shaped like {"results":[...]} into a typed list with
 * Gson. The other API classes and SectionLoader all go through post, so URL building lives in one
 * place. getAdvertisements and getBroadcastChannels only fill the named parameters for their
 * endpoints.
 */
package com.smc.pms.api;

import android.content.Context;

import com.ng.core.AppConfig;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.util.http.BaseHttpRequest;
import org.json.simple.JSONObject;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 节目管理接口（pms-service）：广告与电视频道
 */
public class PmsApi {

	/**
	 * The path is relative, such as "/pms-service/home/features", and is joined to the server base
	 * by AppConfig.buildUrl. The method returns nothing; the outcome reaches the caller only
	 * through callback.
	 */
	public static void post(Context context, String path, Map<String, Object> params, HttpCallback callback) {
		BaseHttpRequest request = new BaseHttpRequest(context);
		request.setUrl(AppConfig.buildUrl(path));
		request.setParams(params);
		request.execute(callback);
	}

	/** 应答 {"results":[...]} 中的列表；失败或没有时为空列表 */
	public static <T> List<T> results(HttpResponse response, Class<T> type) {
		JSONObject page = ValueConverter.asJsonObject(response.getResult());
		// A body that is not an object and a body without a results key both lead to a new,
		// modifiable empty list rather than null, so callers can iterate without checks.
		Object results = page == null ? null : page.get("results");
		if (results == null) {
			return new ArrayList<T>();
		}
		// The results value is written back to JSON text and parsed as List<T>. For example,
		// {"results":[{"id":3}]} with SectionContent.class gives one SectionContent whose id is 3,
		// and an empty array gives an empty list.
		return AppConfig.gson().fromJson(results.toString(), TypeToken.getParameterized(List.class, type).getType());
	}

	/** 广告位 positionId 的广告，图片按屏宽 width 取 */
	public static void getAdvertisements(Context context, int width, int positionId, HttpCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("width", width);
		params.put("positionId", positionId);
		post(context, "/pms-service/advertisement/advertisement_list", params, callback);
	}

	/** 分类 categoryId 下的频道，每个频道带 programCount 条节目单 */
	public static void getBroadcastChannels(Context context, int categoryId, int start, int limit, int portalId,
			int programCount, HttpCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("categoryId", categoryId);
		params.put("start", start);
		params.put("limit", limit);
		params.put("portalId", portalId);
		params.put("programCount", programCount);
		post(context, "/pms-service/broadcast/channel_list", params, callback);
	}
}
