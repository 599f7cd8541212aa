/*
 * Entry points that page scripts use to open content: a typed content item, a section, or a raw
 * playable URL.
 */
package com.ng.app.manager;

import android.content.Context;
import android.content.Intent;

import com.ng.activity.player.VideoPlayerActivity;
import com.ng.common.launcher.ContentLauncher;
import com.ng.core.navigation.Navigator;

/**
 * 网页脚本打开的视频与栏目
 */
public class VideoLauncher {

	/** isItv 标记互动电视平台的内容，按收费内容打开 */
	public static void launch(Context context, int contentType, int contentId, int isItv) {
		// Delegates to ContentLauncher with feeFlag fixed at 1.
		ContentLauncher.launch(context, contentType, contentId, 1);
	}

	public static void launchSection(Context context, int sectionId, boolean isItv) {
		Navigator.open(context, sectionId, true);
	}

	/** 直接播放地址 */
	public static void launchSimpleVideo(Context context, String title, String url, int contentId, int contentType,
			int feeFlag) {
		// Goes straight to the player with the given address in the url extra, bypassing
		// ContentLauncher's type dispatch. The id travels as videoId, the same key
		// ContentLauncher's player intents use.
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("videoId", contentId);
		intent.putExtra("contentType", contentType);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("feeFlag", feeFlag);
		context.startActivity(intent);
	}
}
