/*
 * Writes to the Android log through several alias methods.
 */
package com.ng.custom.util.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void log(String msg) {
		// Messages without a tag all go under "Logger".
		Log.d("Logger", msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String msg) {
		log(msg);
	}

	public static void warn(String tag, String msg) {
		// This logs at debug level, not warning level.
		log(tag, msg);
	}

	public static void print(String msg) {
		log(msg);
	}
}
