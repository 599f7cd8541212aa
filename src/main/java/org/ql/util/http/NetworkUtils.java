/*
 * Each method reads the active network afresh from ConnectivityManager, so a result reflects the
 * moment of the call. Proxy host and port come from the system default.
 */
package org.ql.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 当前网络的类型与代理
 */
public class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/** "wifi"、"wap"、"net" 或无网络时的 "none" */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// This test runs first: with no active network, or one that is not connected, every other
		// test is skipped.
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Order matters here. Wi-Fi is checked before the proxy test, so a Wi-Fi network with a
		// default proxy still reports wifi. A mobile network with a proxy host reports wap, and
		// anything else reports net.
		return isWap(context) ? "wap" : "net";
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 移动网络经由运营商代理（cmwap 等）接入 */
	public static boolean isWap(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && getProxyHost(context) != null;
	}

	public static String getProxyHost(Context context) {
		return Proxy.getDefaultHost();
	}

	public static int getProxyPort(Context context) {
		return Proxy.getDefaultPort();
	}

	public static boolean isAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}
}
