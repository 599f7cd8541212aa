package com.ng.activity.player;

import android.view.View;

/**
 * 播放页的按钮（布局里以 android:onClick 绑定）与播放请求
 */
public interface PlayerCallbacks extends PlayerListener {

	void openCurrentVideo();

	void onPlayButtonClick(View v);

	void lastOne(View view);

	void nextOne(View view);

	void onSwitchPlayerButtonClick(View view);

	void onSwitchLayout(View v);
}
