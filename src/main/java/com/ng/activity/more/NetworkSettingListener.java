/*
 * Opens the system wireless settings from a Welcome dialog and closes Welcome.
 */
package com.ng.activity.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统的网络设置，离开欢迎页
 */
class NetworkSettingListener implements DialogInterface.OnClickListener {

	private final Welcome welcome;

	NetworkSettingListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		welcome.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		// Finishing right after starting settings leaves Welcome off the back stack when the user
		// returns from settings.
		welcome.finish();
	}
}
