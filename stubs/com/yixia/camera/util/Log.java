// Stand-in for the Yixia camera SDK's log helper: hands on to Android's log.
package com.yixia.camera.util;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
