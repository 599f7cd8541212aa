/*
 * Singleton that fetches a channel's program list for one day over HTTP and flattens each JSON
 * program into a string map. The short load uses the activity's current channel and today's date.
 * The full load formats the date as yyyy-MM-dd in the device locale. Each response ends in one
 * callback, with null when the result is not an object holding a results array.
 */
package com.ng.activity.player;

import android.content.Context;

import com.ng.common.callback.DataCallback;
import com.ng.core.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 频道的节目单（回看）
 */
public enum ReplayManager {
	INSTANCE;

	/** 播放页频道今天的节目 */
	void load(VideoPlayerActivity activity, DataCallback<List<Map<String, String>>> callback) {
		// Requires broadcastChannel to be set before this call.
		load(activity, activity.broadcastChannel.getId(), new Date(), callback);
	}

	/** 频道某天的节目（名称、起止时间、回看地址）交给 callback，失败时为 null */
	public void load(Context context, int channelId, Date date, final DataCallback<List<Map<String, String>>> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channelId", channelId);
		// A new formatter is made for each call, so no SimpleDateFormat instance is shared between
		// requests.
		params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
		BaseHttpRequest request = new BaseHttpRequest(context);
		request.setUrl(AppConfig.buildUrl("/pms-service/broadcast/program_list"));
		request.setParams(params);
		request.execute(new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				JSONObject page = response.getResult() instanceof JSONObject ? (JSONObject) response.getResult() : null;
				if (page == null || !(page.get("results") instanceof JSONArray)) {
					callback.onData(null);
					return;
				}
				List<Map<String, String>> programs = new ArrayList<Map<String, String>>();
				// Each results item is cast to a JSONObject, so the array must hold only objects.
				for (Object item : (JSONArray) page.get("results")) {
					Map<String, String> program = new HashMap<String, String>();
					for (Object entry : ((JSONObject) item).entrySet()) {
						Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
						// Every value becomes text through String.valueOf, so a JSON null becomes
						// "null" and a nested object becomes its JSON text.
						program.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
					}
					programs.add(program);
				}
				callback.onData(programs);
			}
		});
	}
}
