/*
 * Forwards a topic or news visit record unchanged to PlayStats.report, so it shares the play
 * report endpoint and its silent request with no callback.
 */
package com.smc.pms.api;

/**
 * 专题、资讯的浏览记录：起止时间报给服务器，同 PlayStats
 */
public class StatisticsService {

	public static void reportVisit(int contentId, int contentType, String sectionId, String extra, String startTime,
			String endTime) {
		com.smc.pms.stats.PlayStats.report(contentId, contentType, sectionId, extra, startTime, endTime);
	}
}
