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

	public interface AuthListener {
		void onResult(WeiboPlatform platform, boolean success);
	}

	private final Context context;
	private final SharedPreferences bindings;

	public WeiboAuthManager(Context context) {
		this.context = context;
		bindings = context.getSharedPreferences("weibo_bindings", Context.MODE_PRIVATE);
	}

	private static String key(int userId, WeiboPlatform platform) {
		return userId + "_" + platform.name();
	}

	public boolean isBound(int userId, WeiboPlatform platform) {
		return bindings.contains(key(userId, platform));
	}

	/** 绑定的微博用户 id */
	public String getOpenId(int userId, WeiboPlatform platform) {
		return bindings.getString(key(userId, platform), null);
	}

	public void unbind(int userId, WeiboPlatform platform) {
		bindings.edit().remove(key(userId, platform)).commit();
	}

	public void bind(final int userId, final WeiboPlatform platform, final AuthListener listener) {
		if (platform != WeiboPlatform.SINA_WEIBO) {
			listener.onResult(platform, false);
			return;
		}
		IntentFilter filter = new IntentFilter(ACTION_OAUTH_OK);
		filter.addAction(ACTION_OAUTH_CANCELED);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				context.unregisterReceiver(this);
				boolean ok = ACTION_OAUTH_OK.equals(intent.getAction());
				if (ok) {
					bindings.edit().putString(key(userId, platform), intent.getStringExtra("uid")).commit();
				}
				listener.onResult(platform, ok);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		Intent intent = new Intent(context, SinaWeiboOauthActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}
}
