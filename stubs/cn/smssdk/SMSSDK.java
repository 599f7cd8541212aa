// Stand-in for the SMSSDK verification-code SDK (SMS service: not rebuilt).
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

	/**
	 * Empty here; SMSSDK registers these keys.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}
}
