// Stand-in for the ShareSDK social sharing SDK (share service: not rebuilt). Its platforms answer
// as on a device without their clients: WeChat and QQ report their client missing, Sina Weibo's
// web sign-in ends as a user who cancels.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty here, while ShareSDK sets itself up.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
