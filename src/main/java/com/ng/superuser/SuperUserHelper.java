/*
 * Reads the flag synchronously; any non-zero value counts as super user, and the listener is
 * called straight away.
 */
package com.ng.superuser;

import android.app.Activity;

import com.ng.core.AppConfig;

/**
 * 启动时读取超级用户标志，再继续启动
 */
public class SuperUserHelper {

	public interface CheckListener {
		void onChecked(boolean superUser);
	}

	public static void check(Activity activity, CheckListener listener) {
		listener.onChecked(AppConfig.getSuperUserFlag(activity) != 0);
	}
}
