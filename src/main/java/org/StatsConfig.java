/*
 * Holds terminal values as public static fields that stay 0 or null until startup code assigns
 * them; any class can read or overwrite them.
 */
package org;

/**
 * 统计上报的终端参数，启动时填写
 */
public class StatsConfig {
	public static int terminalType;
	public static String deviceModel;
	public static String versionName;
	public static String networkType;
	public static String imsi;
	public static String imei;
	public static String channel;
	public static String account;
	public static String mobilePhone;
}
