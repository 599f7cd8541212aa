/*
 * Once the super-user check completes, loads the ad image and then starts the welcome flow.
 */
package com.ng.activity.more;

import com.ng.superuser.SuperUserHelper;

/**
 * 校验后取新的广告图并自动登录
 */
class SuperUserCheckListener implements SuperUserHelper.CheckListener {

	private final Welcome welcome;

	SuperUserCheckListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onChecked(boolean superUser) {
		// The check result is ignored; both steps run the same for either value.
		Welcome.initAdImage(welcome);
		Welcome.initWelcome(welcome);
	}
}
