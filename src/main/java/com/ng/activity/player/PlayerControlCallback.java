package com.ng.activity.player;

import android.view.View;

/**
 * 直播页的播放控制：控制条的按钮（布局里以 android:onClick 绑定）、下载，以及播放一个地址
 */
public interface PlayerControlCallback extends PlayerListener {

	void playUrl(String url, int videoId);

	void download();

	void onPlayButtonClick(View view);

	void lastOne(View view);

	void nextOne(View view);

	void onSwitchPlayerButtonClick(View view);

	void onSwitchLayout(View view);

	@Override
	default void playVideo(String url, int videoId) {
		playUrl(url, videoId);
	}
}
