/*
 * Null content becomes an empty string. Otherwise every exact lowercase "<img " gains an inline
 * max-width style, so "<img src=a>" becomes "<img style=\"max-width:100%;height:auto\" src=a>".
 */
package com.smc.pms.util;

/**
 * 文章正文的 HTML 整理：图片不超出屏宽
 */
public class ContentFormatter {

	public static String format(String content) {
		return content == null ? "" : content.replace("<img ", "<img style=\"max-width:100%;height:auto\" ");
	}
}
