package org.ql.util;

import java.io.File;

/**
 * 文件名工具
 */
public class FileUtils {

	/** 扩展名（不含点），没有时为 "" */
	public static String getExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot + 1);
	}
}
