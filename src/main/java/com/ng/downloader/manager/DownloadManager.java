/*
 * Eager singleton that asks TaskDatabase whether a task exists for the given content type and
 * video id.
 */
package com.ng.downloader.manager;

import smc.ng.data.downloader.database.TaskDatabase;

/**
 * 视频的下载状态：1 已在下载列表中，0 没有
 */
public class DownloadManager {

	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	public int getDownloadState(int contentType, int videoId) {
		return TaskDatabase.getInstance().hasVideoTask(contentType, videoId) ? 1 : 0;
	}
}
