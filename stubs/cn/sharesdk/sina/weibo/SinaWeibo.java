// Stand-in for ShareSDK's SinaWeibo platform: its name and share parameters.
package cn.sharesdk.sina.weibo;

/**
 * Unlike ShareSDK, not a Platform subclass.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
