/*
 * Its constant names are part of WeiboAuthManager's preference keys.
 */
package smc.ng.weibo.android;

/**
 * 可绑定的微博平台
 */
public enum WeiboPlatform {
	SINA_WEIBO, TENCENT_WEIBO
}
