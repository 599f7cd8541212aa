/*
 * Forwards a gallery browse record unchanged to PlayStats.report, so it shares that endpoint and
 * its silent request.
 */
package com.smc.pms.stats;

/**
 * 图集的浏览记录：起止时间报给服务器，同 PlayStats
 */
public class StatsReporter {

	public static void reportBrowse(int contentId, int contentType, String sectionId, String extra, String startTime,
			String endTime) {
		PlayStats.report(contentId, contentType, sectionId, extra, startTime, endTime);
	}
}
