// Stand-in for the JPush push SDK (push service: not rebuilt). Setting an alias and tags succeeds at
// once (code 0), as the SDK reports once they are registered. A custom message reaches the app as
// the SDK delivers it: a MESSAGE_RECEIVED broadcast to the app's own receiver (deliverMessage).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	/** Delivers a custom message (its text and extra JSON) to the app's receiver, as the push service does. */
	public static void deliverMessage(Context context, String message, String extra) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extra);
		context.sendBroadcast(intent);
	}

	/**
	 * Ignored here, where JPush toggles its debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here; JPush starts its push service here.
	 */
	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
