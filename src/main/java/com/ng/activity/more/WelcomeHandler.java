/*
 * Receives the Welcome page's timed messages on the main thread. Message 0 shows the ad image and
 * any other what enters the app.
 */
package com.ng.activity.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 欢迎页的计时：0 显示广告图，1 进入应用
 */
class WelcomeHandler extends Handler {

	private final Welcome welcome;

	WelcomeHandler(Welcome welcome) {
		// Binding to the main looper lets delayed messages touch Welcome's views whatever thread
		// posted them.
		super(Looper.getMainLooper());
		this.welcome = welcome;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after Welcome started finishing are dropped, so no ad or second
		// launch happens after exit.
		if (welcome.isFinishing()) {
			return;
		}
		if (msg.what == 0) {
			Welcome.showAdImage(welcome);
		} else {
			welcome.enterApp();
		}
	}
}
