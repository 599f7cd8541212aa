/*
 * Click handlers for the control bar, named to match android:onClick attributes. Each receives the
 * clicked view.
 */
package com.ng.activity.player;

import android.view.View;

/**
 * 播放页控制条上的按钮（布局里以 android:onClick 绑定）
 */
public interface PlayerButtons {

	void onPlayButtonClick(View view);

	void lastOne(View view);

	void nextOne(View view);

	void onSwitchPlayerButtonClick(View view);

	void onSwitchLayout(View view);
}
