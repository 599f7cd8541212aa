/*
 * Maps a numeric content type to the screen that shows it and starts that screen. Playable types
 * share one intent shape with videoId, contentType and feeFlag extras, while page types go through
 * open with id and contentType. Unlisted types, such as 10 or 11, start nothing.
 */
package com.ng.common.launcher;

import android.content.Context;
import android.content.Intent;

import com.ng.activity.GalleryActivity;
import com.ng.activity.player.BroadcastActivity;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.activity.web.ArticleActivity;
import com.ng.activity.web.GatherArticleActivity;
import com.ng.activity.web.TopicActivity;

/**
 * 按内容类型打开内容：点播(1)、专辑(2、12)、直播(4)、原创(7)、集锦(9) 进入播放页；专题(3)、文章(5)、
 * 图集(6)、外来文章(8) 进入各自的页面
 */
public class ContentLauncher {

	public static void launch(Context context, int contentType, int contentId, int feeFlag) {
		switch (contentType) {
		case 1:
		case 2:
		case 4:
		case 7:
		case 9:
		case 12:
			// 专辑(12)在可下载、可切换上下集的 BroadcastActivity 中播放
			Intent intent = new Intent(context, contentType == 12 ? BroadcastActivity.class : VideoPlayerActivity.class);
			intent.putExtra("videoId", contentId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("feeFlag", feeFlag);
			context.startActivity(intent);
			break;
		case 3:
			open(context, TopicActivity.class, contentType, contentId);
			break;
		case 5:
			open(context, ArticleActivity.class, contentType, contentId);
			break;
		case 6:
			open(context, GalleryActivity.class, contentType, contentId);
			break;
		case 8:
			open(context, GatherArticleActivity.class, contentType, contentId);
			break;
		default:
			break;
		}
	}

	private static void open(Context context, Class<?> screen, int contentType, int contentId) {
		// Page screens read the content under the id extra, unlike players, which read videoId;
		// feeFlag is not passed to these screens.
		context.startActivity(new Intent(context, screen).putExtra("id", contentId).putExtra("contentType", contentType));
	}

	/** 推送等不带收费标志的入口：按收费内容打开，播放前校验 */
	public static void openContent(Context context, int contentType, int contentId) {
		// Same as launch with feeFlag 1: openContent(ctx, 1, 42) starts VideoPlayerActivity with
		// videoId 42 and feeFlag 1.
		launch(context, contentType, contentId, 1);
	}
}
