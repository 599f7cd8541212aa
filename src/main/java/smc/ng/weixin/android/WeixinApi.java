package smc.ng.weixin.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * 分享到微信：交给已安装的微信客户端；未安装时提示
 */
public class WeixinApi {

	private static final String CLIENT_PACKAGE = "com.tencent.mm";

	private final Context context;

	public WeixinApi(Context context) {
		this.context = context;
	}

	/** 客户端已安装；未安装时提示 */
	public boolean isAvailable() {
		try {
			context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/** 分享网页链接；timeline 为 true 时分享到朋友圈，图片由客户端取链接的缩略图 */
	public void share(String title, String text, String url, Bitmap thumb, boolean timeline) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(CLIENT_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		intent.putExtra("timeline", timeline);
		context.startActivity(intent);
	}
}
