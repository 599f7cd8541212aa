/*
 * Static helpers shared across the app: process detection, the shared Gson, service URL building,
 * package version and channel lookup, storage paths, preference-backed flags, and a few actions
 * (microblog send, comment post, video download, external playback). getStorageDir and the stores
 * built on it read the context that init saves in AppContext, so init runs first. Several methods
 * are plain aliases; getUrl, getServiceUrl and buildUrl all return the same string.
 */
package com.ng.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;
import org.ql.utils.storage.PreferenceStore;

import com.ng.core.manager.UserSession;
import com.smc.pms.core.pojo.UserInfo;

import smc.ng.AppContext;
import smc.ng.data.ApiHelper;
import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.MyApplication;
import smc.ng.data.downloader.core.DownloadManager;
import smc.ng.data.downloader.core.Downloader;
import smc.ng.data.downloader.database.TaskDatabase;

/**
 * 应用配置：进程、版本、渠道与存储位置
 */
public class AppConfig {

	public static boolean isMainProcess;

	public static void init(Context context) {
		AppContext.setContext(context.getApplicationContext());
		// An Android app's main process is named after its package, so this is true only there and
		// false in any process whose name carries a suffix; until init runs it stays false.
		isMainProcess = context.getPackageName().equals(MyApplication.getProcessName(context));
	}

	public static Gson gson() {
		// One Gson instance from ApiHelper, so stores and services parse with the same
		// configuration.
		return ApiHelper.getGson();
	}

	/**
	 * 以当前用户绑定的微博帐号分享文字（及图片）；未登录或未绑定该平台时直接报失败
	 */
	public static void shareToWeibo(Context context, int contentId, int contentType, String text, String picPath,
			WeiboPlatform platform, WeiboAccount.SendListener listener) {
		UserInfo user = UserSession.getInstance().getUser();
		// No login, no binding, or no account for that platform each end in onSent(false), called
		// synchronously, so the caller sees failure before this method returns.
		WeiboAccount account = user == null ? null : new WeiboAuthManager(context).getBinding(user.getId(), platform);
		if (account == null) {
			listener.onSent(false);
		} else {
			account.send(text, picPath, listener);
		}
	}

	/** 列表的最后刷新时间 */
	public static String refreshTime() {
		// Month and day are zero-padded, followed by the time in 24-hour form.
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
			// The app's own package always exists while it runs, so the checked exception is
			// rethrown as unchecked.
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
		// getExternalFilesDir returns null when external storage is unavailable, so files fall
		// back to internal storage.
		return dir != null ? dir : AppContext.getContext().getFilesDir();
	}

	/** 清单 meta-data 中的发布渠道 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Missing meta-data or a missing channel key both give an empty string.
			return info.metaData != null ? info.metaData.getString("channel", "") : "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 上报时间的格式 */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	public static File cacheDir() {
		return new File(getStorageDir(), "cache");
	}

	public static String getUrl(String path) {
		return buildUrl(path);
	}

	public static Gson getGson() {
		return gson();
	}

	public static String getRefreshTime() {
		return refreshTime();
	}

	public static PreferenceStore getPreferences(Context context) {
		return getConfig(context);
	}

	/** 网页的 UA：系统 UA 后加上应用名与版本 */
	public static String getUserAgent(Context context, String userAgent) {
		// Appends a space, the package name, a slash and versionName to the given UA.
		return userAgent + " " + context.getPackageName() + "/" + getVersionName(context);
	}

	/** 经缩放服务取指定大小的图片 */
	public static String getImageUrl(String url, int width, int height) {
		return ApiHelper.imageResizeUrl(url, width, height);
	}

	/** 星期几，0 为星期日 */
	public static int getWeekDay(Date date) {
		return ApiHelper.getDayOfWeekIndex(date);
	}

	/** 计费模式：1 为收费内容播放前校验订购 */
	public static int getBillingMode(Context context) {
		// Both flags read the app_config preferences; this one defaults to 1, and the super-user
		// flag to 0, when never stored.
		return getConfig(context).getInt("billingMode", 1);
	}

	/** 超级用户标志，非 0 时显示强制升级入口 */
	public static int getSuperUserFlag(Context context) {
		return getConfig(context).getInt("superUser", 0);
	}

	/** 用其他播放器打开视频地址 */
	public static void openVideo(Context context, String url, String title, int contentType, int contentId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Wrapping in a chooser makes the user pick a player each time instead of using a default
		// app.
		intent.setDataAndType(Uri.parse(url), "video/*");
		intent.putExtra(Intent.EXTRA_TITLE, title);
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 发表评论；未登录时转到登录并返回 false。发出后清空输入框，结果以提示显示
	 */
	public static boolean sendComment(final Context context, String content, int commentType, int contentId,
			int contentType, final EditText input) {
		UserInfo user = UserSession.getInstance().getUser();
		if (user == null) {
			// Returns before any request is made, without touching the input.
			UserSession.toLogin(context);
			return false;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", user.getId());
		params.put("contentId", contentId);
		params.put("contentType", contentType);
		params.put("commentType", commentType);
		params.put("content", content);
		BaseHttpRequest request = new BaseHttpRequest(context);
		request.setUrl(buildUrl("/pms-service/comment/comment_add"));
		request.setParams(params);
		request.execute(new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				// Re-enabled on every outcome, so a caller that disabled the field before calling
				// gets it back whether or not the post succeeded; the text is cleared only on
				// success.
				input.setEnabled(true);
				if (response.isSuccess()) {
					input.setText("");
					Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// true means the request was started, not that the comment was accepted; the outcome
		// arrives later in the callback.
		return true;
	}

	/** 推送消息协议的版本，与消息 extra 中的 version 相同才处理 */
	public static String getProtocolVersion() {
		return "1";
	}

	/** 页面上显示的日期 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public static String getServiceUrl(String path) {
		return buildUrl(path);
	}

	public static boolean submitComment(Context context, String content, int commentType, int contentId, int contentType,
			EditText input) {
		return sendComment(context, content, commentType, contentId, contentType, input);
	}

	/**
	 * 把视频加入下载队列并记入任务库（重启后仍在，列表里显示为已下载）；没有地址或已在下载时返回 false
	 */
	public static boolean download(Context context, String url, String title, int contentType, int videoId) {
		// A null URL, or a video already recorded for this contentType and videoId, is refused
		// before any download work starts.
		if (url == null || TaskDatabase.getInstance().hasVideoTask(contentType, videoId)) {
			return false;
		}
		// The manager is created lazily and its saved queues are loaded first, so the new task
		// joins existing ones instead of an empty queue.
		if (DownloadManager.getInstance() == null) {
			DownloadManager.init();
			DownloadManager.getInstance().loadAllQueues();
		}
		// A random UUID identifies the task, while the file name comes from the ids: contentType 1
		// and videoId 42 save as download/1_42.mp4 under the storage dir.
		Downloader downloader = new Downloader(url, UUID.randomUUID().toString(), title,
				new File(getStorageDir(), "download").getPath(), contentType + "_" + videoId + ".mp4");
		downloader.setType("video");
		downloader.setContentType(contentType);
		downloader.setVideoId(videoId);
		// The task is recorded before it is enqueued, so hasVideoTask refuses a second call for
		// the same video even before the queue starts it.
		TaskDatabase.getInstance().insertTask(downloader);
		DownloadManager.getInstance().getVideoQueue().enqueue(downloader);
		return true;
	}
}
