/*
 * Static helpers shared across the app. They build endpoint and image-resize URLs and send
 * comment, follow, profile, client-version and content requests through HttpRequest objects. Most
 * replies are unpacked from a "parameterMap" JSON object into a ValueCallback result. Screen-size,
 * time, bitmap, sensitive-word and dialog utilities sit alongside them. Mutable static fields hold
 * text sizes and settings that callers assign and read, while the Gson instance and certification
 * arrays are filled lazily on first use without locking. syncServerTime stores a clock offset that
 * getServerTimeMillis and formatRelativeTime apply; until its thread finishes, that offset is
 * zero.
 */
package smc.ng.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.HashUtil;
import com.ng.custom.util.StringHelper;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.c.FileTransfer;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.HttpRequestTask;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.d.TimestampAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONObject;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.ClientInfo;
import smc.ng.data.pojo.CommentInfo;
import smc.ng.data.pojo.MediaSelfInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.xintv.a.R;

/**
 * 常用 API 集合
 */
public class ApiHelper {

	/**
	 * Sent as the "portalId" parameter when fetchClientInfo asks for the latest client version.
	 */
	public static int portalId = 68;
	public static int portalType = 4;
	
	public static String stringC;
	public static String stringD;
	public static String stringE;
	public static String stringF;
	public static String stringG;
	public static String stringH;
	public static String stringI;
	public static String stringJ;
	
	public static int halfScreenWidth;
	public static int fifthScreenWidth;
	
	public static float textSizeLarge;
	/**
	 * Read by showExitDialog for both the message and the button; it stays 0 unless a caller
	 * assigns it first.
	 */
	public static float textSizeSp;	// 退出对话框文字大小
	public static float emptyTitleTextSize = 16;	// 空列表提示文字大小
	public static float textSize = 15;	// 列表文字大小
	public static float textSizeHint = 12;	// 提示文字大小
	public static String portalCode = "4";	// 门户代码，同 portal 参数
	public static float subTextSizeSp = 12;	// 列表副标题文字大小
	public static int posterSize = 240;	// 列表海报图宽度
	/** 标签文字：字号、颜色、选中颜色 */
	public static int[] tabTextConfig = {15, 0xFF555555, 0xFFC62828};
	public static float textSizeMediumLarge;
	/**
	 * Read by showConfirmDialog for the message and both buttons; it stays 0 unless a caller
	 * assigns it.
	 */
	public static float dialogTextSize;	// 对话框文字大小
	public static float textSizeMedium;
	public static float textSizeMediumSmall;
	public static float textSizeSmall;
	public static float textSizeXSmall;
	public static float textSizeXXSmall;
	/** 播放页文字大小：标题、正文、附注、按钮、时间、来源、列表项、链接 */
	public static float textSizeTitle = 17, textSizeContent = 15, textSizeInfo = 12;
	public static float buttonTextSize = 14, timeTextSize = 12, sourceTextSize = 12, itemTextSizeSp = 13, linkTextSizeSp = 13;
	/** 播放页头像与缩略图宽度 */
	public static int portraitSize = 90, thumbnailWidth = 360;
	
	/** 播放地址上带的渠道标识 */
	public static String rid;

	public static String hexCode = "0X12";
	public static String keyAction = "KEY_ACTION";

	// 缓存 Date 与日期格式之间转换
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	// 缓存 Date 与日期格式之间转换
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	public static SimpleDateFormat timeSecondFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	// 缓存 Date 与日期格式之间转换
	private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
	// 用于生成带签名的 URL 的时间格式，精度为 1 小时
	private final static SimpleDateFormat hashKeyFormat = new SimpleDateFormat("yyy-MM-dd-HH", Locale.getDefault());
	// 服务器时间与本地时间的差值
	private static long serverTimeOffset;

	/**
	 * These three are filled together on the first setCertificationIcon call. A null
	 * certificationNames means they are not loaded yet. certificationIcons[i] is the drawable for
	 * certificationNames[i].
	 */
	private static String[] certificationNames;
	private static int certificationCount;
	private static int[] certificationIcons;

	
	/**
	 * The argument is appended unchanged to the host prefix, so it must begin with "/" to form a
	 * valid path; ct1Url and apiUrl follow the same rule.
	 */
	public final static String u1Url(String apiUrl) {
		return "http://u1.mediaportal.example:2080"+apiUrl;
	}

	public final static String ct1Url(String apiUrl) {
		return "http://ct1.mediaportal.example:2080"+apiUrl;
	}

	public final static String apiUrl(String apiUrl) {
		return "http://api.mediaportal.example"+apiUrl;
	}

	/**
	 * Passes -1 as the method, so only "w" and "h" are appended and no "m" parameter is added.
	 */
	public final static String withDimensions(String imageUrl, int width, int height) {
		return appendResizeParams(imageUrl, width, height, -1);
	}

	/**
	 * The "w" parameter is appended first, then "h", and then "m" only when method is not -1.
	 */
	private final static String appendResizeParams(String imageUrl, int width, int height, int method) {
		String url = StringHelper.appendUrlParam(imageUrl, "w", width);
		url = StringHelper.appendUrlParam(url, "h", height);
		return (method != -1) ? StringHelper.appendUrlParam(url, "m", method) : url;
	}

	/**
	 * Rewrites only URLs ending in ".jpg" or ".png". Such a URL becomes the "url" parameter of the
	 * resize service, and "w" or "h" is added only when positive. For example, ("a.png", 200, 0)
	 * gains url and w=200 but no h. Other URLs come back unchanged, and null becomes "".
	 */
	public final static String imageResizeUrl(String imgUrl, int width, int height) {

		if (imgUrl == null) {
			imgUrl = "";
		}  else if (!TextUtils.isEmpty(imgUrl) && (imgUrl.endsWith(".jpg") || imgUrl.endsWith(".png"))) {
			// 改用图片缩放服务地址，原地址作为 url 参数
			imgUrl = StringHelper.appendUrlParam("http://dimg.mediaportal.example:8080/img/image_resize.jsp", "url", imgUrl);
			if (width > 0) {
				imgUrl = StringHelper.appendUrlParam(imgUrl, "w", width);
			}
			if (height > 0) {
				imgUrl = StringHelper.appendUrlParam(imgUrl, "h", height);
			}
		}
		return imgUrl;
	}

	private static Gson gson;

	/**
	 * 延迟创建的共享 Gson
	 * 
	 * @return
	 */
	public final static Gson getGson() {
		// Built on the first call and reused afterwards. Dates are parsed and written as
		// "yyyy-MM-dd HH:mm:ss", and TimestampAdapter handles the Timestamp type imported here.
		if (gson == null) {
			GsonBuilder gsonbuilder = new GsonBuilder();
			gsonbuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
			gsonbuilder.registerTypeAdapter(Timestamp.class, new TimestampAdapter());
			gson = gsonbuilder.create();
		}
		return gson;
	}

	/**
	 * 根据屏幕短边计算出自适应大小，小于 6 时返回 6，大于 20 时返回 20
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static float screenRelativeSize(Context context, float dip) {
		return screenRelativeSize(context, dip, true);
	}

	/**
	 * 根据屏幕短边计算出自适应大小，可指定不限定大小
	 * 
	 * @param context
	 * @param dip
	 * @param fixSize
	 *            true 时限定在 6 到 20 之间
	 * @return
	 */
	public static float screenRelativeSize(Context context, float dip, boolean fixSize) {
		final float MIN_FONT_SIZE = 6f;
		final float MAX_FONT_SIZE = 20f;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The short screen side in dp is multiplied by the factor. For example, 1080x1920 pixels
		// at density 3 gives 360 dp, and a factor of 0.04 yields 14.4.
		float defaultSize = Math.min(dm.widthPixels, dm.heightPixels) / dm.density * dip;
		if (fixSize) {
			if (defaultSize < MIN_FONT_SIZE) {
				defaultSize = MIN_FONT_SIZE;
			} else if (defaultSize > MAX_FONT_SIZE) {
				defaultSize = MAX_FONT_SIZE;
			}
		}
		return defaultSize;
	}

	/**
	 * 优化时间显示，规则为：1 分钟以内显示“刚刚”，否则返回 yyyy年MM月dd日 HH:mm:ss 格式的字符串
	 * 
	 * @param time
	 * @return
	 */
	public static String formatRelativeTime(long time) {
		long now = getServerTimeMillis();
		// Any time at most 60 000 ms before the offset-corrected now gives "刚刚". Times in the
		// future also give it, because their difference is negative.
		if (60 * 1000 >= (now - time)) {
			return "刚刚";
		} else {
			return chineseDateFormat.format(new Date(time));
		}
	}

	/**
	 * 从系统读取显示的有效宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 从系统读取显示的有效高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 在后台从 baidu.com 获取网络时间，记录其与本地时间的差值
	 */
	public static void syncServerTime() {
		// Runs on its own thread, so the offset changes some time after this returns. If the
		// request throws, the previous offset is kept.
		new Thread() {

			@Override
			public void run() {
				try {
					String baiduUrl = "https://www.baidu.com/";
					URL url = new URL(baiduUrl);
					HttpURLConnection uc = (HttpURLConnection) url.openConnection();
					uc.connect();
					int code = uc.getResponseCode();
					if (HttpURLConnection.HTTP_OK == code) {
						// getDate reads the response's Date header in milliseconds. The offset is
						// that value minus local time, and getServerTimeMillis adds it back.
						long xtime = uc.getDate();
						serverTimeOffset = xtime - System.currentTimeMillis();
					} else {
						serverTimeOffset = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获得服务器时间戳（毫秒）
	 */
	public static long getServerTimeMillis() {
		return System.currentTimeMillis() + serverTimeOffset;
	}

	/**
	 * 获得日期的星期
	 * @return 返回 0-6，0 为星期日
	 */
	public static int getDayOfWeekIndex(Date date){
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(date);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the documented 0
		// to 6 range.
		int x= aCalendar.get(Calendar.DAY_OF_WEEK) -1;
		if (x < 0){
			x = 0;
		}
		return x;
	}

	/**
	 * 发布评论
	 * 
	 * @param context
	 * @param version
	 * @param commentInfo
	 * @param onResultListener
	 */
	public static final void sendComment(Context context, int version, CommentInfo commentInfo,
		final ValueCallback<Boolean, CommentInfo> onResultListener) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		// With no current user, neither "userid" nor "userthirdid" is sent, and the author fields
		// of commentInfo are left untouched.
		UserInfo user = AccountManager.getInstance().getCurrentUser();
		if (user != null) {
			// 根据登录类型选择绑定参数
			if (1 == user.getLoginType() && !user.isBinding()) {
				commentInfo.setUserthirdid(user.getThirdId());
				commentInfo.setUserName(user.getThirdNickName());
				commentInfo.setUserImg(user.getThirdImg());
				// 再设置参数
				params.put("userthirdid", user.getThirdId());
			} else {
				commentInfo.setUserid(user.getId());
				commentInfo.setUserName(user.getName());
				commentInfo.setUserImg(user.getHeadimg());
				// 再设置参数
				params.put("userid", user.getId());
			}
		}
		params.put("mediaid", commentInfo.getMediaid());
		params.put("medianame", commentInfo.getMedianame());
		params.put("mediaimg", commentInfo.getMediaimg());
		params.put("content", commentInfo.getContent());

		// "parentid" is sent only for a positive id, so a value of 0 or below posts a top-level
		// comment.
		if(commentInfo.getParentid() > 0) {
			params.put("parentid", commentInfo.getParentid());
		}
		
		HttpRequest request = new HttpRequest2(context);
		// Version 17 shifts the media type by 20000 and forces portalId 66 and commontype 2. A
		// media type of 3, for example, is sent as 20003. Any other version sends the media type
		// unchanged.
		if (version == 17) {
			request.setName("发送点播评论");
			params.put("mediatype", commentInfo.getMediatype() + 20000);
			params.put("portalId", 66);
			params.put("commontype", 2);
		} else {
			request.setName("发送自媒体评论");
			params.put("mediatype", commentInfo.getMediatype());
		}
		
		request.setUrl(apiUrl("/topic-service/commentinfo/add.to?portal=4"));
		request.setParams(params);
		request.setShowLoading(false);
		// The listener receives this same object, now carrying the author fields filled in above,
		// whether or not the request succeeds.
		final CommentInfo com = commentInfo;
		request.execute(new ResponseCallback() {

			@Override
			public void reply(Reply reply) {
				// The result is true only when parameterMap.result equals "success". A null reply,
				// unparseable text, a missing parameterMap or any other result gives false.
				if (reply != null) { // 获取 Reply 成功后
					JSONObject jsonObject = ValueConverter.parseObject(reply.getReplyString());
					if (jsonObject != null) {
						JSONObject data = ValueConverter.asJsonObject(jsonObject.get("parameterMap"));
						if (data != null) {
							String result = ValueConverter.toText(data.get("result"), "");
							if ("success".equals(result)) {
								if (onResultListener != null) {
									onResultListener.onCallBack(true, com);
									return;
								}
							}
						}
					}
				}

				if (onResultListener != null) {
					Log.i("信息", "false:");
					onResultListener.onCallBack(false, com);
				}
			}
		});
	}

	/**
	 * 删除评论
	 * 
	 * @param context
	 * @param commentId
	 * @param onResultListener
	 */
	public final static void deleteComment(Context context, int commentId,
		final ValueCallback<Boolean, Void> onResultListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("commentId", commentId);
		// Unlike the other requests here this uses HttpRequestTask. The reply is judged by the
		// same "parameterMap.result == success" rule as sendComment.
		HttpRequest request = new HttpRequestTask(context);
		request.setUrl(apiUrl("/topic-service/commentinfo/delete.to?portal=4"));
		request.setName("删除评论");
		request.setParams(params);
		request.setShowLoading(false);
		request.execute(new ResponseCallback() {

			@Override
			public void reply(Reply reply) {
				if (reply != null) { // 获取 Reply 成功后
					JSONObject jsonObject = ValueConverter.parseObject(reply.getReplyString());
					if (jsonObject != null) {
						JSONObject data = ValueConverter.asJsonObject(jsonObject.get("parameterMap"));
						if (data != null) {
							String result = ValueConverter.toText(data.get("result"), "");
							if ("success".equals(result)) {
								if (onResultListener != null) {
									onResultListener.onCallBack(true, null);
									return;
								}
							}
						}
					}
				}

				if (onResultListener != null) {
					onResultListener.onCallBack(false, null);
				}
			}
		});

	}

	/**
	 * 转换成圆形图片
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		// The source is scaled, not cropped, to a square on its shorter side, so a 200x100 bitmap
		// is squeezed to 100x100 before masking.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap scaledSrcBmp = Bitmap.createScaledBitmap(bitmap, size, size, false);

		// 构建 Paint
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		// 以最小边新建位图
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);

		// 在位图上描绘最小边画布
		Canvas canvas = new Canvas(output);
		// 在顶部重新以圆圈模式描画
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		// SRC_IN keeps the bitmap's pixels only where the opaque circle was drawn, which leaves
		// the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaledSrcBmp, 0, 0, paint);

		return output;
	}

	/**
	 * 从服务器获取最新客户端版本信息
	 * 
	 * @param context
	 * @param onResultListener
	 *            返回 ClientInfo 信息，失败时为 null
	 */
	public static final void fetchClientInfo(Context context, final ValueCallback<Void, ClientInfo> onResultListener) {
		// 向服务器申请是否有更新
		HttpRequest request = new HttpRequest2(context);
		request.setName("客户端信息");
		request.setShowLoading(false);
		request.setUrl(ct1Url("/pms-service/client/client_last?portal=4"));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("portalId", portalId);
		params.put("clientType", "android");
		request.setParams(params);
		request.execute(new ResponseCallback() {

			@Override
			public void reply(Reply reply) {
				// Unlike the other fetches, the whole reply object is mapped to ClientInfo rather
				// than its parameterMap. The listener always gets null as its first argument, and
				// versionInfo stays null when the reply is null or does not parse.
				ClientInfo versionInfo = null;
				// 获取 Reply 成功后
				if (reply != null) {
					JSONObject jsonObject = ValueConverter.parseObject(reply.getReplyString());
					if (jsonObject != null) {
						String versionInfoJSONString = jsonObject.toJSONString();
						versionInfo = getGson().fromJson(versionInfoJSONString, ClientInfo.class);
					}
				}

				if (onResultListener != null) {
					onResultListener.onCallBack(null, versionInfo);
				}
			}
		});
	}

	/**
	 * 启动安装应用
	 * 
	 * @param activity
	 * @param apkLocalPath
	 */
	public static void installApk(Activity activity, String apkLocalPath) {
		File file = new File(apkLocalPath);
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK opens the installer as a separate task. The file URI is built
		// from the given path without checking that the file exists.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 结束程序进程并退出
	 * 
	 * @param context
	 */
	public static void restartApp(Context context) {
		// Both branches kill this process by its own pid and then call an ActivityManager method
		// and System.exit. They differ only in whether restartPackage or killBackgroundProcesses
		// is used, split at SDK level 8.
		if (Build.VERSION.SDK_INT < 8) {
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
			System.exit(0);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.killBackgroundProcesses(context.getPackageName());
			System.exit(0);
		}
	}

	/**
	 * 匹配敏感词
	 * 
	 * @param context
	 * @return
	 */
	public static String findSensitiveWord(Context context, String text) {
		// 资源中敏感词
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources()
			.openRawResource(R.raw.sensitive_words)));
		// Returns the first line of the raw resource that appears anywhere in text, or null when
		// none does. A blank line in the resource would match any text. A null text throws inside
		// the try and also ends in null.
		int match = -1;
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				match = text.indexOf(line);
				if (match != -1) {
					reader.close();
					return line;
				}
			}
			reader.close();
		} catch (Exception e) {
			try {
				reader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 设置媒体资产号的认证标识
	 * 
	 * @param imageView
	 * @param certification
	 */
	public static void setCertificationIcon(ImageView imageView, String certification) {
		if (!TextUtils.isEmpty(certification)) {
			// The name and icon arrays are read once from resources. A missing icon entry becomes
			// resource id 0.
			if (null == certificationNames) {
				// 一次性加载认证名称数组数据
				certificationNames = imageView.getResources().getStringArray(R.array.mediaself_certification_names);
				certificationCount = certificationNames.length;
				certificationIcons = new int[certificationCount];
				// 一次性加载认证相关图片资源ID
				TypedArray certificationIconsArray = imageView.getResources().obtainTypedArray(
					R.array.mediaself_certification_icons);
				for (int i = 0; i < certificationCount; ++i) {
					certificationIcons[i] = certificationIconsArray.getResourceId(i, 0);
				}
				certificationIconsArray.recycle();
			}
			boolean set = false;
			for (int i = 0; i < certificationCount; ++i) {
				if (certification.equals(certificationNames[i])) {
					set = true;
					imageView.setImageResource(certificationIcons[i]);
					break;
				}
			}

			// An empty certification, or a name not in the list, clears the image so a recycled
			// view shows no stale icon.
			if (!set) {
				imageView.setImageBitmap(null);
			}
		} else {
			imageView.setImageBitmap(null);
		}
	}
	
	/**
	 * 获取 url 地址的签名
	 * 
	 * @param url
	 * @return
	 */
	public static String buildUrlSignature(String url) {
		// 取除协议以外的部分
		url = url.substring(url.indexOf("://") + 3);
		url = url.substring(url.indexOf("/") + 1);
		int startIndex = url.indexOf("?");
		if(startIndex > 0){
			url = url.substring(0, startIndex);
		}
		// 拼接时间，用于计算hashKey
		url += hashKeyFormat.format(new Date(System.currentTimeMillis()));
		// 生成签名
		String hashKey = HashUtil.hash(url.getBytes());
		// The local time stamped to the hour is appended before hashing, so the signature for the
		// same path changes once every hour.
		return hashKey;
	}

	/**
	 * 按分辨率转换尺寸
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 2.75 gives 27.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 连接服务器
	 * 
	 * @param ftpTransfer
	 * @return
	 * @throws java.io.IOException
	 */
	public static boolean connectFtp(FileTransfer ftpTransfer) throws java.io.IOException {
		String server = "up1.mediaportal.example";
		int port = 21;
		String username = "YOUR_FTP_USER";
		String password = "YOUR_FTP_PASSWORD";
		// The caller owns the connection and must call disconnect on ftpTransfer, as uploadFiles
		// does in its finally block.
		boolean connect = ftpTransfer.connect(server, port, username, password);
		return connect;
	}

	/**
	 * 按默认压缩率压缩位图<br>
	 * 逐步降低质量，直到小于 1M 或质量降到 20
	 * 
	 * @param bitMap
	 * @return
	 */
	public static byte[] compressBitmap(Bitmap bitMap) {
		final int MAX_LENGTH = 1024 * 1024; // 压缩至 1M 大小
		// Qualities 100, 90 and so on down to 20 are tried. The loop stops at the first result
		// under 1 MiB. After the quality-20 attempt the value drops to 10, which ends the loop,
		// and that last array is returned even if it is still larger.
		int quality = 100;
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		byte[] bytes = null;
		do {
			// The stream is cleared so each attempt holds only that quality's bytes, not the
			// previous attempts as well.
			outPutStream.reset();
			bitMap.compress(Bitmap.CompressFormat.JPEG, quality, outPutStream);// 质量压缩方法 100 为最好，
			quality = quality - 10;
			byte[] _bytes = outPutStream.toByteArray();
			bytes = _bytes;
			if (_bytes.length < MAX_LENGTH) {
				break;
			}

		} while (quality > 10);
		return bytes;
	}

	/**
	 * 在后台连接 FTP 服务器，并对每个路径调用删除
	 * 
	 * @param paths
	 */
	public static void uploadFiles(final String... paths) {
		// The work runs on a new thread, so this returns immediately. The method connects and
		// calls delete for each given path. Errors are only printed, and the connection is closed
		// in finally either way.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileTransfer ftpTransfer = new FileTransfer();
				try {
					boolean connect = connectFtp(ftpTransfer);
					if (connect) {
						for (String path : paths) {
							ftpTransfer.delete(path);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						ftpTransfer.disconnect();
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * 加载自媒体信息
	 * 
	 * @param context
	 * @param originalUserId
	 *            自媒体用户 ID
	 * @param myUserInfo
	 *            登录用户，未登录则为null
	 * @param onResultListener
	 */
	public static final void fetchMediaSelfInfo(Context context, int originalUserId, UserInfo myUserInfo, final ValueCallback<Boolean, MediaSelfInfo> onResultListener) {

		// An id of 0 means no value. "myId" is always sent, as 0 when not logged in, while
		// "myThirdId" is sent only when non-zero.
		int myId = 0;
		int myThirdId = 0;
		if (myUserInfo != null) {
			if (myUserInfo.getId() != 0) {
				myId = myUserInfo.getId();
			}
			if (myUserInfo.getThirdId() != 0) {
				myThirdId = myUserInfo.getThirdId();
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", originalUserId);
		params.put("myId", myId);
		if (myThirdId != 0) {
			params.put("myThirdId", myThirdId);
		}
		HttpRequest request = new HttpRequest2(context);
		request.setUrl(apiUrl("/topic-service/user/getUserMessage.to?portal=4"));
		request.setShowLoading(false);
		request.setParams(params);
		request.setName("获取自媒体信息");
		request.execute(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				// The parameterMap value is turned back into text and mapped to MediaSelfInfo by
				// Gson. An empty or missing map, or a null parse, reports false.
				JSONObject jsonObject = ValueConverter.parseObject(reply.getReplyString());
				if (jsonObject != null) {
					String mediaSelfInfoJson = ValueConverter.toText(jsonObject.get("parameterMap"), "");

					if (!TextUtils.isEmpty(mediaSelfInfoJson)) {
						// 解析
						MediaSelfInfo mediaSelfInfo = getGson().fromJson(mediaSelfInfoJson,
							new TypeToken<MediaSelfInfo>() {
							}.getType());
						if (mediaSelfInfo != null) {
							if (onResultListener != null) {
								onResultListener.onCallBack(true, mediaSelfInfo);
								return;
							}
						}
					}
				}
				if (onResultListener != null) {
					onResultListener.onCallBack(false, null);
				}
			}
		});
	}

	/**
	 * 设置订阅取消自媒体
	 * 
	 * @param context
	 * @param isFollow
	 * @param userInfo
	 * @param userId
	 * @param onResultListener
	 */
	public static final void setFollow(Context context, boolean isFollow, UserInfo userInfo, int userId, final ValueCallback<Boolean, Void> onResultListener) {

		Map<String, Object> params = new HashMap<String, Object>();
		// 根据登录类型使用不同的登录绑定参数
		if (1 == userInfo.getLoginType() && !userInfo.isBinding()) {
			params.put("followThirdId", userInfo.getThirdId());
		} else {
			params.put("followId", userInfo.getId());
		}
		params.put("followedId", userId);
		HttpRequest request = new HttpRequest2(context);
		// The same parameters go to one of two endpoints, chosen by isFollow.
		if (isFollow) {
			request.setUrl(apiUrl("/topic-service/original/setFollow.to?portal=4"));
		} else {
			request.setUrl(apiUrl("/topic-service/original/setUnFollow.to?portal=4"));
		}
		request.setName("订阅或退订自媒体");
		request.setParams(params);
		request.setShowLoading(false);
		request.execute(new ResponseCallback() {

			@Override
			public void reply(Reply reply) {
				JSONObject jsonObject = ValueConverter.parseObject(reply.getReplyString());
				if (jsonObject != null) {
					JSONObject data = ValueConverter.asJsonObject(jsonObject.get("parameterMap"));
					if (data != null) {
						String result = ValueConverter.toText(data.get("result"), "");
						// Success is recognised by a result ending in "成功", not by a fixed code as
						// in the comment requests.
						if (onResultListener != null && result.endsWith("成功")) {
							onResultListener.onCallBack(true, null);
							return;
						}
					}
				}
				if (onResultListener != null) {
					onResultListener.onCallBack(false, null);
				}
			}
		});
	}

	/**
	 * 显示确认对话框
	 *
	 * @param context
	 * @param message
	 * @param confirmListener
	 *            点击确定后执行的动作
	 */
	/**
	 * 取内容详情：回复为 {"jsonObject": 详情, "clarities": [{"name", "url"}]}
	 */
	public static void fetchContentInfo(Context context, int contentId, int contentType, ResponseCallback callback) {
		// Unlike the other requests, the caller's callback goes straight to send, with no name or
		// loading flag set, so the caller parses the reply itself.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", contentId);
		params.put("contentType", contentType);
		HttpRequest request = new HttpRequest2(context);
		request.setUrl(apiUrl("/topic-service/section/getContentInfo.to?portal=4"));
		request.setParams(params);
		request.send(callback);
	}

	public static void showConfirmDialog(final Context context, String message, final ValueCallback<Boolean, Void> confirmListener) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown first, and its content is then replaced with the inflated layout
		// sized by params.
		dialog.show();
		// 控制宽度
		int width = ApiHelper.getScreenWidth(context);
		// The dialog is 80% of the screen width, and padding is based on width/37.5. On a
		// 1080-pixel screen that gives 864 pixels wide with a space of 28, so the message gets 84
		// pixels of padding.
		int wight = (int) (width * 0.8);
		int space = (int) (width / 37.5);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(wight, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(context, R.layout.choose_dialog, null);

		// 文字
		TextView message_tx = (TextView) view.findViewById(R.id.message);
		message_tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogTextSize);
		message_tx.setText(message);
		message_tx.setPadding((3 * space), (3 * space), (3 * space), (3 * space));

		//取消
		TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogTextSize);
		cancel.setText("取消");
		cancel.setPadding(0, space, 0, space);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onCallBack(false, null);
				}
			}
		});

		//确定
		TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogTextSize);
		confirm.setText("确定");
		confirm.setPadding(0, space, 0, space);

		//添加响应事件
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onCallBack(true, null);
				}
			}
		});

		dialog.setContentView(view, params);
		// Non-cancelable, so back presses do nothing and only the two buttons close it and report
		// false or true.
		dialog.setCancelable(false);

	}

	/**
	 * 显示加载进度条
	 *
	 * @param context
	 * @return
	 */
	public static AlertDialog showLoadingDialog(final Context context, DialogInterface.OnCancelListener onCancelListener) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Back presses still cancel and call onCancelListener, while touches outside are ignored.
		// The caller must dismiss the returned dialog. It is a square one fifth of the screen
		// width, for example 216 pixels on a 1080-pixel screen.
		dialog.setOnCancelListener(onCancelListener);
		dialog.show();
		int width = ApiHelper.getScreenWidth(context) / 5;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
		View view = View.inflate(context, R.layout.loading_dialog, null);
		dialog.setContentView(view, params);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void showExitDialog(final Context context, String message, final ValueCallback<Boolean, Void> confirmListener) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// 控制宽度
		int width = ApiHelper.getScreenWidth(context);
		int wight = (int) (width * 0.8);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(wight, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout view = new RelativeLayout(context);
		view.setBackgroundColor(Color.WHITE);

		// 添加提示文字
		TextView textView = new TextView(context);
		// Ids 100 and 101 are set so the button's RelativeLayout rule can place it BELOW the text
		// view.
		textView.setId(100);
		textView.setPadding(20,20,20,20);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		textView.setTextColor(Color.BLACK);
		textView.setText(message);
		view.addView(textView);

		// 添加退出按钮
		Button button = new Button(context);
		button.setId(101);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		button.setText("退出");
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onCallBack(true, null);
				}
			}
		});
		// The button is 40 pixels narrower than the dialog and a tenth of the screen width tall.
		// On a 1080-pixel screen that is 824 by 108 pixels.
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(wight-40, width/10);
		buttonLayoutParams.addRule(RelativeLayout.BELOW, 100);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.setLayoutParams(buttonLayoutParams);
		view.addView(button);

		dialog.setContentView(view, params);
		dialog.setCancelable(false);
	}

	/**
	 * Null, empty or non-numeric input such as "12a" returns defaultValue after printing the stack
	 * trace.
	 */
	public static int parseIntOrDefault(String input, int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
