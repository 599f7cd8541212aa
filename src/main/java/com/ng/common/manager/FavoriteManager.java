/*
 * Singleton that adds and removes favorites through the content service and mirrors each success
 * in a local preferences map keyed by user, type and content. checkFavorite answers only from that
 * map, so it reflects only changes made through this class on this device. Requests are
 * asynchronous, and the local flag is written before the caller's callback runs, so the callback
 * already sees the new state.
 */
package com.ng.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.FavoriteInfo;

import java.util.HashMap;

import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import com.ng.core.manager.UserSession;

import smc.ng.AppContext;

/**
 * 播放页的收藏：在服务器上增删，本机记下各用户收藏过的内容
 */
public class FavoriteManager {

	private static final FavoriteManager instance = new FavoriteManager();

	public static FavoriteManager getInstance() {
		return instance;
	}

	private static SharedPreferences store() {
		return AppContext.getContext().getSharedPreferences("ng_favorites", Context.MODE_PRIVATE);
	}

	private static String key(int userId, int contentId, int contentType) {
		// Parts go in the order user, type, content: user 7 with contentType 1 and contentId 42
		// gives "7_1_42".
		return userId + "_" + contentType + "_" + contentId;
	}

	/** 1 已收藏，0 未收藏，未登录（userId 为 -1）时 -1 */
	public int checkFavorite(int userId, int contentId, int contentType) {
		// Any negative id counts as logged out, not only -1.
		if (userId < 0) {
			return -1;
		}
		// A missing key means not favorited, so a removed entry and one never added both give 0.
		return store().getBoolean(key(userId, contentId, contentType), false) ? 1 : 0;
	}

	public void addFavorite(Context context, final FavoriteInfo info, final HttpCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", info.getUserId());
		params.put("contentId", info.getContentId());
		params.put("contentType", info.getContentType());
		params.put("contentName", info.getContentName());
		params.put("imageUrl", info.getImageUrl());
		post(context, "/pms-service/favorite/favorite_add", params, new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				// On failure the stored flag keeps its previous value; the caller's callback runs
				// in both cases.
				if (response.isSuccess()) {
					store().edit().putBoolean(key(info.getUserId(), info.getContentId(), info.getContentType()), true)
							.commit();
				}
				callback.onResponse(response);
			}
		});
	}

	/** 取消当前用户对该内容的收藏 */
	public void removeFavorite(Context context, final int contentId, final int contentType, final HttpCallback callback) {
		com.smc.pms.core.pojo.UserInfo user = UserSession.getInstance().getUser();
		// The user comes from the session, not from a parameter. With no login, the request and
		// the local key use -1, which checkFavorite never reads, since it returns early for
		// negative ids.
		final int userId = user == null ? -1 : user.getId();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("contentId", contentId);
		params.put("contentType", contentType);
		post(context, "/pms-service/favorite/favorite_remove", params, new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				if (response.isSuccess()) {
					store().edit().remove(key(userId, contentId, contentType)).commit();
				}
				callback.onResponse(response);
			}
		});
	}

	private static void post(Context context, String path, HashMap<String, Object> params, HttpCallback callback) {
		BaseHttpRequest request = new BaseHttpRequest(context);
		request.setUrl(AppConfig.buildUrl(path));
		request.setParams(params);
		request.execute(callback);
	}

	/**
	 * Alias of checkFavorite, with the same 1, 0 and -1 results.
	 */
	public int getFavoriteState(int userId, int contentId, int contentType) {
		return checkFavorite(userId, contentId, contentType);
	}
}
