// Stand-in for the ShareSDK social sharing SDK (share service: not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
