/*
 * On the player page, shows a toast when the network drops and when it switches to a mobile
 * network.
 */
package com.ng.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import org.ql.util.http.NetworkUtils;
import org.ql.utils.ToastUtil;

/**
 * 播放页上：网络断开时提示；连上移动网络时提示流量
 */
class ConnectivityReceiver extends BroadcastReceiver {

	private final Context activity;

	ConnectivityReceiver(Context activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A sticky broadcast is delivered as soon as the receiver is registered. Skipping it
		// avoids a toast for the state that was already in force.
		if (isInitialStickyBroadcast()) {
			return;
		}
		if (!NetworkUtils.isAvailable(context)) {
			ToastUtil.show(activity, "网络已断开");
		} else if (!NetworkUtils.isWifi(context)) {
			ToastUtil.show(activity, "正在使用移动网络");
		}
	}
}
