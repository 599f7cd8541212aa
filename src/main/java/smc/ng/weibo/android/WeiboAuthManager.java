/*
 * Bindings are kept in the private "weibo_bindings" preferences, under keys of the form
 * userId_PLATFORM, with the open id as the value. isBound, getBinding and unbind read or change
 * that store directly, and isAuthorized and authorize are aliases for isBound and bind. bind
 * registers a one-shot receiver for both OAuth actions and then starts SinaWeiboOauthActivity with
 * the user id. On either broadcast, the receiver unregisters itself, stores the uid on success and
 * reports whatever getBinding returns after that.
 */
package smc.ng.weibo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

/**
 * Keeps which app user has bound which weibo account, and runs the binding: Sina through
 * SinaWeiboOauthActivity and its broadcasts; Tencent needs its client app, which is not installed.
 */
public class WeiboAuthManager {

	public static final String ACTION_OAUTH_OK = "action.weibo.oauth.ok";
	public static final String ACTION_OAUTH_CANCELED = "action.weibo.oauth.canceled";

	/** account 为绑定的帐号，失败或取消时为 null */
	public interface AuthListener {
		void onResult(WeiboPlatform platform, WeiboAccount account);
	}

	private final Context context;
	private final SharedPreferences bindings;

	public WeiboAuthManager(Context context) {
		this.context = context;
		bindings = context.getSharedPreferences("weibo_bindings", Context.MODE_PRIVATE);
	}

	private static String key(int userId, WeiboPlatform platform) {
		// Example: user 12 on Sina gives "12_SINA_WEIBO". Renaming an enum constant therefore
		// leaves its saved bindings unreachable.
		return userId + "_" + platform.name();
	}

	public boolean isBound(int userId, WeiboPlatform platform) {
		return bindings.contains(key(userId, platform));
	}

	/** 已绑定的帐号，未绑定为 null */
	public WeiboAccount getBinding(int userId, WeiboPlatform platform) {
		String openId = bindings.getString(key(userId, platform), null);
		return openId == null ? null : new WeiboAccount(openId);
	}

	public void unbind(int userId, WeiboPlatform platform) {
		bindings.edit().remove(key(userId, platform)).commit();
	}

	public void bind(final int userId, final WeiboPlatform platform, final AuthListener listener) {
		if (platform != WeiboPlatform.SINA_WEIBO) {
			// Any platform other than Sina gets null at once, on the caller's thread, and no
			// screen opens.
			listener.onResult(platform, null);
			return;
		}
		IntentFilter filter = new IntentFilter(ACTION_OAUTH_OK);
		filter.addAction(ACTION_OAUTH_CANCELED);
		// Registered before the activity starts, so an early reply is not missed.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregistered first, so this receiver handles only one result.
				context.unregisterReceiver(this);
				if (ACTION_OAUTH_OK.equals(intent.getAction())) {
					bindings.edit().putString(key(userId, platform), intent.getStringExtra("uid")).commit();
				}
				// On cancel, the listener still receives an earlier binding if one was stored, so
				// the result is not always null.
				listener.onResult(platform, getBinding(userId, platform));
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		Intent intent = new Intent(context, SinaWeiboOauthActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	public boolean isAuthorized(int userId, WeiboPlatform platform) {
		return isBound(userId, platform);
	}

	public void authorize(int userId, WeiboPlatform platform, AuthListener listener) {
		bind(userId, platform, listener);
	}
}
