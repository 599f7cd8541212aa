/*
 * Turns the Sina SDK's auth callbacks into the two broadcasts WeiboAuthManager listens for, and
 * closes the auth activity either way.
 */
package smc.ng.weibo.android;

import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.WeiboAuthListener;

/**
 * 授权结果以广播通知 WeiboAuthManager，然后关闭授权页
 */
class OauthListener implements WeiboAuthListener {

	private final SinaWeiboOauthActivity activity;

	OauthListener(SinaWeiboOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		Intent intent = new Intent(WeiboAuthManager.ACTION_OAUTH_OK);
		// Sends back the user id the activity was started with, plus the uid from the SDK's
		// bundle, which WeiboAuthManager stores as the open id.
		intent.putExtra("userId", activity.userId);
		intent.putExtra("uid", values.getString("uid"));
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	public void onCancel() {
		// The cancel broadcast carries no extras.
		Intent intent = new Intent(WeiboAuthManager.ACTION_OAUTH_CANCELED);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
