/*
 * Deletes files recursively. deleteFile removes a directory's children depth first and then the
 * entry itself, while the clear methods empty a directory but keep it.
 */
package org.ql.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存目录
 */
public class CacheUtils {

	/** 删除目录及其中所有文件 */
	public static boolean deleteDir(String path) {
		return deleteFile(new File(path));
	}

	private static boolean deleteFile(File file) {
		// listFiles returns null for a plain file or an unreadable directory, so the loop is
		// skipped and only delete is tried.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Only the top entry's delete result is returned. A child that fails to delete leaves its
		// directory non-empty, and that directory's delete then returns false.
		return file.delete();
	}

	private static void clearDir(File dir) {
		// getExternalCacheDir can return null when external storage is unavailable, so a null
		// directory is accepted and nothing happens.
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
	}

	public static void clearAppCache(Context context) {
		clearDir(context.getCacheDir());
	}

	public static void clearExternalCache(Context context) {
		clearDir(context.getExternalCacheDir());
	}

	public static void clearFilesDir(Context context) {
		clearDir(context.getFilesDir());
	}
}
