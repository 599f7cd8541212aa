/*
 * Sends one viewing record, from contentId to endTime, to the stats play_report endpoint; the
 * wrapper classes in api and stats all call this. The request uses the application context, hides
 * both the loading indicator and error display, and passes no callback to send, so the caller
 * never learns the outcome.
 */
package com.smc.pms.stats;

import java.util.HashMap;

import com.ng.custom.util.e.HttpRequest;
import com.ng.core.AppConfig;

import smc.ng.AppContext;

/**
 * 播放统计：一次观看的起止时间报给服务器
 */
public class PlayStats {

	public static void report(int contentId, int contentType, String sectionId, String extra, String startTime,
			String endTime) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", contentId);
		params.put("contentType", contentType);
		params.put("sectionId", sectionId);
		params.put("extra", extra);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		HttpRequest request = new HttpRequest(AppContext.getContext());
		request.setShowLoading(false);
		request.setShowError(false);
		request.setUrl(AppConfig.buildUrl("/pms-service/stats/play_report"));
		request.setParams(params);
		request.send(null);
	}
}
