// Stand-in for the Yixia camera recording SDK (a device SDK: not rebuilt). It keeps the settings
// the app gives it.
package com.yixia.camera;

import android.content.Context;

public class VCamera {

	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Sets nothing up, unlike the Yixia SDK's initialize.
	 */
	public static void initialize(Context context, int maxDurationSeconds) {
	}
}
