/*
 * Base auth listener that reacts only to a missing account: a null result calls onUnbound, while a
 * successful binding does nothing here.
 */
package com.ng.activity.share;

import smc.ng.weibo.android.WeiboAccount;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 微博授权的结果：失败或取消时不再同步到该微博
 */
public abstract class WeiboAuthResult implements WeiboAuthManager.AuthListener {

	/** 没有授权：取消勾选 */
	protected abstract void onUnbound();

	@Override
	public void onResult(WeiboPlatform platform, WeiboAccount account) {
		if (account == null) {
			onUnbound();
		}
	}
}
