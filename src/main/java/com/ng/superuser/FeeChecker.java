/*
 * Static entry that hands the purchase check to PayAccountManager.ensureAccess and passes the
 * callback through unchanged.
 */
package com.ng.superuser;

import android.app.Activity;

import com.ng.custom.util.ValueCallback;

import smc.ng.activity.main.serviceorder.PayAccountManager;

/**
 * 收费内容播放前的订购校验，结果为 TRUE 时可以播放
 */
public class FeeChecker {

	public static void check(Activity activity, int contentId, int contentType, ValueCallback<Boolean, Void> callback) {
		PayAccountManager.getInstance().ensureAccess(activity, contentId, contentType, false, callback);
	}
}
