/*
 * Reads the device and subscriber ids once through TelephonyManager and keeps them in a lazily
 * created singleton guarded by synchronized.
 */
package org.ql.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备标识，读取一次后缓存
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	public final String imei;
	public final String imsi;

	private DeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		String subscriberId = "";
		try {
			deviceId = tm.getDeviceId();
			subscriberId = tm.getSubscriberId();
		} catch (SecurityException e) {
			// 未获授权读取电话状态时留空
		}
		// If the phone-state permission is missing, the values set before the try remain; a null
		// returned by the telephony call is stored as null.
		imei = deviceId;
		imsi = subscriberId;
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			// The application context is passed, so the singleton does not hold on to the caller's
			// Activity.
			instance = new DeviceInfo(context.getApplicationContext());
		}
		return instance;
	}
}
