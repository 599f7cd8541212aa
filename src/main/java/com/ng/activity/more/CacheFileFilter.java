/*
 * Deletes entries while listFiles walks a directory: subdirectories are emptied through
 * SettingActivity.clearDirectory before deletion, and returning false keeps every file out of the
 * result.
 */
package com.ng.activity.more;

import java.io.File;
import java.io.FileFilter;

/**
 * 遍历时删除每一项（目录先清空），不选出任何文件
 */
class CacheFileFilter implements FileFilter {

	private final SettingActivity activity;

	CacheFileFilter(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			SettingActivity.clearDirectory(activity, file);
		}
		file.delete();
		return false;
	}
}
