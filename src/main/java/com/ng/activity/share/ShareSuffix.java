/*
 * Returns the same trailing source line for every platform value.
 */
package com.ng.activity.share;

/**
 * 分享文字末尾的来源说明
 */
public class ShareSuffix {

	public static String get(int platform) {
		return " —— 来自新TV客户端";
	}
}
