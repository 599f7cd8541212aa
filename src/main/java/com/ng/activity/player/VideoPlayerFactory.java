/*
 * Picks a player on each call from the loader's mode. For any mode other than 1 or 2, a non-null
 * url without "://", such as a file path, gets the system player. Anything else, including null,
 * gets the reloadable one.
 */
package com.ng.activity.player;

import android.content.Context;

import com.ng.loader.AsyncLoader;

/**
 * 按设置里的播放模式建播放器：系统播放器(1)、软件解码(2)；自动选择时网络流用软件解码，本地文件用系统播放器
 */
public class VideoPlayerFactory {

	public static VideoPlayer create(Context context, String url) {
		switch (new AsyncLoader(context).getMode()) {
		case 1:
			return new SystemPlayer(context);
		case 2:
			return new ReloadablePlayer(context);
		default:
			return url != null && !url.contains("://") ? new SystemPlayer(context) : new ReloadablePlayer(context);
		}
	}
}
