/*
 * Deletes cache contents off the main thread, then on the UI thread dismisses dialog 1 and shows a
 * toast that the cache is cleared.
 */
package com.ng.activity.more;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ng.core.AppConfig;

import java.io.File;

/**
 * 清除缓存：应用的内部、外部缓存目录和存储目录下的 cache
 */
class ClearCacheTask extends AsyncTask<Void, Void, Void> {

	private final SettingActivity activity;

	ClearCacheTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SettingActivity.clearDirectory(activity, activity.getCacheDir());
		// The external cache directory can be null when shared storage is unavailable, so it is
		// checked before clearing.
		if (activity.getExternalCacheDir() != null) {
			SettingActivity.clearDirectory(activity, activity.getExternalCacheDir());
		}
		SettingActivity.clearDirectory(activity, new File(AppConfig.getStorageDir(), "cache"));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.removeDialog(1);
		Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
	}
}
