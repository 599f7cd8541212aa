/*
 * A share sheet that offers WeChat, WeChat Moments, Tencent Weibo, Sina Weibo, Yixin and Yixin
 * Moments as grid items. onCreate builds the items, reads the ShareContent passed as
 * "shareContent" and shows its text. bindWeibo, shareToWeixin and shareToYixin are the
 * package-level sharing actions. onResume closes the screen once WXEntryActivity or
 * YXEntryActivity has set its static shareSucceeded flag.
 */
package com.ng.activity.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import com.ng.core.AppConfig;
import com.ng.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import com.ng.custom.util.image.ImageLoader;

import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.weixin.android.WeixinApi;
import smc.ng.xintv.a.R;
import smc.ng.xintv.a.wxapi.WXEntryActivity;
import smc.ng.xintv.a.yxapi.YXEntryActivity;
import smc.ng.yixin.android.YixinApi;

public class ShareActivity extends Activity {

	/** 列表 */
	private GridView gridView;
	private ShareAdapter shareAdapter;
	WeixinApi weixinApi;
	TextView contentText;
	/** 待分享的内容 */
	ShareContent shareContent;

	/** 绑定微博账号 */
	void bindWeibo(WeiboPlatform platform) {
		// A new WeiboAuthManager is built on each call. Binding uses the user id carried in
		// shareContent, so a guest share binds under whatever id the caller put there.
		new WeiboAuthManager(this).bind(shareContent.getUserId(), platform,
				new WeiboBindListener(this, platform));
	}

	/** 分享到微信，没有图片时使用默认图标 */
	void shareToWeixin(boolean timeline) {
		// When the WeChat API reports it is unavailable, the method does nothing.
		if (weixinApi.isAvailable()) {
			String title = getResources().getString(R.string.share_title);
			String text = contentText.getText().toString();
			// Without a picture URL, a bundled default bitmap is shared at once. Otherwise a
			// 150x150 version is fetched through ImageLoader while a loading dialog shows, and
			// WeixinImageCallback receives the dialog, title, text and timeline flag to continue.
			if (TextUtils.isEmpty(shareContent.getPicUrl())) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_default_pic);
				weixinApi.share(title, text, shareContent.getUrl(), bitmap,
						timeline);
			} else {
				LoadingDialog dialog = new LoadingDialog(this, true);
				dialog.show();
				new ImageLoader(this).load(AppConfig.getImageUrl(
						shareContent.getPicUrl(), 150, 150),
						new WeixinImageCallback(this, dialog, title, text,
								timeline));
			}
		}
	}

	/** 分享到易信，没有图片时使用默认图标 */
	void shareToYixin(boolean timeline) {
		// Unlike WeChat, the Yixin API is created on each call and handed to the callback, and the
		// image is requested at 200x200.
		YixinApi yixinApi = new YixinApi(this);
		if (yixinApi.isAvailable()) {
			String title = getResources().getString(R.string.share_title);
			String text = contentText.getText().toString();
			if (TextUtils.isEmpty(shareContent.getPicUrl())) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_default_pic);
				yixinApi.share(title, text, shareContent.getUrl(), bitmap,
						timeline);
			} else {
				LoadingDialog dialog = new LoadingDialog(this, true);
				dialog.show();
				new ImageLoader(this).load(AppConfig.getImageUrl(
						shareContent.getPicUrl(), 200, 200),
						new YixinImageCallback(this, dialog, yixinApi, title,
								text, timeline));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		weixinApi = new WeixinApi(this);
		List<ShareItem> shareItemList = new ArrayList<ShareItem>();
		shareItemList.add(new WeixinShareItem(this, "微信"));
		shareItemList.add(new WeixinMomentsShareItem(this, "微信朋友圈"));
		shareItemList.add(new TencentWeiboShareItem(this, "腾讯微博"));
		shareItemList.add(new SinaWeiboShareItem(this, "新浪微博"));
		shareItemList.add(new YixinShareItem(this, "易信"));
		shareItemList.add(new YixinMomentsShareItem(this, "易信朋友圈"));
		shareAdapter = new ShareAdapter(this, shareItemList);
		gridView = (GridView) findViewById(R.id.share_gridView);
		// 设置适配器
		gridView.setAdapter(shareAdapter);
		// Callers must supply a ShareContent under "shareContent", because getContent is called on
		// it directly below.
		shareContent = (ShareContent) getIntent().getSerializableExtra(
				"shareContent");
		contentText = (TextView) findViewById(R.id.share_text);
		contentText.setText(shareContent.getContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("信息", String.valueOf(WXEntryActivity.shareSucceeded));
		// Each flag is reset before finishing so that a later share sheet does not close on
		// resume. WeChat is checked first, so if both flags are set, only the WeChat one is
		// cleared on this pass.
		if (WXEntryActivity.shareSucceeded) {
			WXEntryActivity.shareSucceeded = false;
			this.finish();
		} else if (YXEntryActivity.shareSucceeded) {
			YXEntryActivity.shareSucceeded = false;
			this.finish();
		}

	}
}
