/*
 * Fixes InstalledClientShare to the package com.tencent.mm, shown as 微信.
 */
package smc.ng.weixin.android;

import android.content.Context;

import com.ng.activity.share.InstalledClientShare;

/**
 * 分享到微信：交给已安装的微信客户端
 */
public class WeixinApi extends InstalledClientShare {

	public WeixinApi(Context context) {
		super(context, "com.tencent.mm", "微信");
	}
}
