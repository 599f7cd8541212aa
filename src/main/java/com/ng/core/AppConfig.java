package com.ng.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ql.utils.storage.PreferenceStore;

import com.ng.core.manager.UserSession;
import com.smc.pms.core.pojo.UserInfo;

import smc.ng.AppContext;
import smc.ng.data.ApiHelper;
import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.MyApplication;

/**
 * 应用配置：进程、版本、渠道与存储位置
 */
public class AppConfig {

	public static boolean isMainProcess;

	public static void init(Context context) {
		AppContext.setContext(context.getApplicationContext());
		isMainProcess = context.getPackageName().equals(MyApplication.getProcessName(context));
	}

	public static Gson gson() {
		return ApiHelper.getGson();
	}

	/**
	 * 以当前用户绑定的微博帐号分享文字（及图片）；未登录或未绑定该平台时直接报失败
	 */
	public static void shareToWeibo(Context context, int contentId, int contentType, String text, String picPath,
			WeiboPlatform platform, WeiboAccount.SendListener listener) {
		UserInfo user = UserSession.getInstance().getUser();
		WeiboAccount account = user == null ? null : new WeiboAuthManager(context).getBinding(user.getId(), platform);
		if (account == null) {
			listener.onSent(false);
		} else {
			account.send(text, picPath, listener);
		}
	}

	/** 列表的最后刷新时间 */
	public static String refreshTime() {
		return "最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}

	/** com.ng 接口地址 */
	public static String buildUrl(String path) {
		return ApiHelper.ct1Url(path);
	}

	public static PreferenceStore getConfig(Context context) {
		return new PreferenceStore(context, "app_config");
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/** 应用在外部存储上的目录，无外部存储时为内部目录 */
	public static File getStorageDir() {
		File dir = AppContext.getContext().getExternalFilesDir(null);
		return dir != null ? dir : AppContext.getContext().getFilesDir();
	}

	/** 清单 meta-data 中的发布渠道 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData != null ? info.metaData.getString("channel", "") : "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
