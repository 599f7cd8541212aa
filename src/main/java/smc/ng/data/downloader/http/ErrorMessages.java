/*
 * Maps the error codes that HttpTask reports, 100 to 104, to user-facing text; codes 102 and 103
 * share one message.
 */
package smc.ng.data.downloader.http;

import android.text.TextUtils;

import java.util.HashMap;

public class ErrorMessages {
	private static HashMap<Integer, String> messages = new HashMap<Integer, String>();
	static {
		messages.put(100, "联网失败");
		messages.put(101, "错误的URL");
		messages.put(102, "无法连接到服务器");
		messages.put(103, "无法连接到服务器");
		messages.put(104, "下载资源错误");
	}

	/**
	 * Any other code, or a code with no entry, gets a fixed fallback message.
	 */
	public static String getErrorMessage(int errorCode) {
		String result = messages.get(errorCode);
		if (TextUtils.isEmpty(result)) {
			return "未知异常";
		}
		return result;
	}
}
