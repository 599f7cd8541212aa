/*
 * Posts message 0 to the Welcome handler, delayed so that at least 2000 ms pass since
 * welcome.startTime.
 */
package com.ng.activity.more;

/**
 * 登录完成后，欢迎页至少停留 2 秒再显示广告图
 */
class WelcomeLoginCallback implements Runnable {

	private final Welcome welcome;

	WelcomeLoginCallback(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		long elapsed = System.currentTimeMillis() - welcome.startTime;
		// If login took 700 ms the delay is 1300 ms. If it took 2500 ms, max clamps the delay to 0
		// and the message is sent at once.
		welcome.handler.sendEmptyMessageDelayed(0, Math.max(0, 2000 - elapsed));
	}
}
