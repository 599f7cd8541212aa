/*
 * Sets up app-wide state when the process starts. onCreate first initializes AppConfig. In the
 * main process it compares the code stored under "app-ver" with the installed version code, wipes
 * the network, app, external and files caches when they differ, and then stores the installed
 * code. It then fills the static StatsConfig fields from the device, network, channel and any
 * logged-in user, and refreshes the user session. isFirstGestureGuide is a separate helper that
 * answers true once per version name.
 */
package com.ng;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ng.core.AppConfig;
import com.ng.core.manager.UserSession;
import com.smc.pms.core.pojo.UserInfo;

import java.io.File;

import org.ql.util.CacheUtils;
import org.ql.util.DeviceInfo;
import org.ql.util.http.NetworkUtils;

public class MyApplication extends Application {

	/** 手势导航 引导 **/
	public static boolean isFirstGestureGuide(Context context) {
		boolean isFirstLog = false;
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);

		// The key carries the version name, so the guide counts as new again after each version
		// change.
		String key = "fill_player_gesture_guide_"
				+ AppConfig.getVersionName(context);
		isFirstLog = share.getBoolean(key, true);
		// The first call for a key reads the default true and writes false at once, so later calls
		// return false.
		if (isFirstLog) {
			share.edit().putBoolean(key, false).commit();
		}
		return isFirstLog;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.init(getApplicationContext());

		if (AppConfig.isMainProcess) {
			int currentAppVer = AppConfig.getConfig(this).getInt("app-ver", 0);
			int lastAppVer = AppConfig.getVersionCode(this);
			// A missing "app-ver" reads as 0, so a first launch also clears the caches.
			if (lastAppVer != currentAppVer) { // 版本升级清理cache
				CacheUtils.deleteDir(new File(AppConfig.getStorageDir(),
						"/cache/network").getAbsolutePath());
				Context context = getApplicationContext();
				CacheUtils.clearAppCache(context);
				CacheUtils.clearExternalCache(context);
				CacheUtils.clearFilesDir(context);
			}
			AppConfig.getConfig(this).putInt(
					"app-ver",
					AppConfig.getVersionCode(this));
		}
		/** 设置统计参数 **/
		org.StatsConfig.terminalType = 6;
		org.StatsConfig.deviceModel = Build.MODEL; // 设备型号
		org.StatsConfig.versionName = AppConfig.getVersionName(this);
		org.StatsConfig.networkType = NetworkUtils.getNetworkType(this);
		org.StatsConfig.imsi = DeviceInfo.getInstance(this).imsi;
		org.StatsConfig.imei = DeviceInfo.getInstance(this).imei;
		org.StatsConfig.channel = AppConfig.getChannel(this);
		UserInfo users = UserSession.getInstance().getUser();
		if (users != null) {
			org.StatsConfig.account = users.getAccount();
			org.StatsConfig.mobilePhone = users.getMobilePhone();
		}
		UserSession.getInstance().refresh();
	}
}
