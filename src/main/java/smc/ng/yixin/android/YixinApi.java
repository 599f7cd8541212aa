/*
 * Fixes InstalledClientShare to the package im.yixin, shown as 易信.
 */
package smc.ng.yixin.android;

import android.content.Context;

import com.ng.activity.share.InstalledClientShare;

/**
 * 分享到易信：交给已安装的易信客户端
 */
public class YixinApi extends InstalledClientShare {

	public YixinApi(Context context) {
		super(context, "im.yixin", "易信");
	}
}
