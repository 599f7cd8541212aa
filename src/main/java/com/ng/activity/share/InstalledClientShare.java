/*
 * Shares to one client app by package name. isAvailable checks that the package is installed and
 * shows a hint toast when it is not; share sends a plain-text ACTION_SEND intent limited to that
 * package.
 */
package com.ng.activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * 分享给一个社交客户端：交给已安装的客户端；未安装时提示
 */
public class InstalledClientShare {

	private final Context context;
	private final String clientPackage;
	private final String clientName;

	protected InstalledClientShare(Context context, String clientPackage, String clientName) {
		this.context = context;
		this.clientPackage = clientPackage;
		this.clientName = clientName;
	}

	/** 客户端已安装；未安装时提示 */
	public boolean isAvailable() {
		try {
			// Call this before share: without the package, startActivity finds no target for the
			// intent.
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, "请先安装" + clientName, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/** 分享网页链接；timeline 为 true 时分享到朋友圈，图片由客户端取链接的缩略图 */
	public void share(String title, String text, String url, Bitmap thumb, boolean timeline) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(clientPackage);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The link is added to the text after a space, so clients that read only EXTRA_TEXT still
		// get it.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		intent.putExtra("timeline", timeline);
		context.startActivity(intent);
	}
}
