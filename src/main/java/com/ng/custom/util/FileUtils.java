/*
 * Creates a file, optionally making its missing parent directories first.
 */
package com.ng.custom.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtils {

	/**
	 * 创建文件，已存在则保留
	 * @param createParents 是否先创建所在目录
	 */
	public static boolean createFile(File file, boolean createParents) throws IOException {
		File parent = file.getParentFile();
		if (createParents && parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// True when the file already existed or was just created; if the parent still does not
		// exist, createNewFile throws IOException.
		return file.exists() || file.createNewFile();
	}
}
