/*
 * Sends the activity's share to a microblog platform, or starts binding and returns when the
 * content's user has no binding.
 */
package com.ng.activity.share;

import android.widget.Toast;

import com.ng.core.AppConfig;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 分享到微博：已绑定时直接发出，否则先绑定
 */
class WeiboShare {

	static void share(final ShareActivity activity, WeiboPlatform platform) {
		ShareContent content = activity.shareContent;
		if (!new WeiboAuthManager(activity).isBound(content.getUserId(), platform)) {
			activity.bindWeibo(platform);
			// Nothing is sent on this path; any send after binding depends on what the bind flow
			// calls next.
			return;
		}
		AppConfig.shareToWeibo(activity, content.getContentId(), content.getContentType(),
				activity.contentText.getText().toString(), content.getPicUrl(), platform, new WeiboAccount.SendListener() {
					@Override
					public void onSent(boolean success) {
						Toast.makeText(activity, success ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
						if (success) {
							activity.finish();
						}
					}
				});
	}
}
