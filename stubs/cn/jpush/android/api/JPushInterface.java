// Stand-in for the JPush push SDK (push service: not rebuilt). It keeps the alias and tags the app
// sets and answers the callback with code 0, as the SDK does once they are registered.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static String getAlias() {
		return alias;
	}
}
