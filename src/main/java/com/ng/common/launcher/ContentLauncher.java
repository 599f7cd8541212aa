package com.ng.common.launcher;

import android.content.Context;
import android.content.Intent;

import com.ng.activity.player.VideoPlayerActivity;

/**
 * 按内容类型打开内容：点播(1)、专辑(2、12)、直播(4)、原创(7)、集锦(9) 进入播放页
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
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("videoId", contentId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("feeFlag", feeFlag);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 推送等不带收费标志的入口：按收费内容打开，播放前校验 */
	public static void openContent(Context context, int contentType, int contentId) {
		launch(context, contentType, contentId, 1);
	}
}
