/*
 * Binds the Tencent weibo icon on the share page, using its on-state drawable and the shared
 * binding list that sharing reads.
 */
package com.ng.activity.more;

import com.ng.R;
import smc.ng.weibo.android.WeiboBindListener;

class TencentBindListener extends WeiboBindListener {

	TencentBindListener(ShearSite site) {
		super(site, site.weiboBindings, site.tencentIcon, R.drawable.share_tencent_on, "腾讯微博");
	}
}
