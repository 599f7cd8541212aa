/*
 * Saves a new player mode from the settings dialog. Picking the mode that was current when the
 * dialog opened changes nothing.
 */
package com.ng.activity.more;

import android.widget.Toast;

import com.ng.loader.AsyncLoader;

/**
 * 播放器模式：换了模式才保存，并提示下次播放生效
 */
class ModeChoiceListener extends SettingChoiceListener {

	private final int currentMode;

	ModeChoiceListener(SettingActivity activity, int currentMode) {
		super(activity);
		this.currentMode = currentMode;
	}

	@Override
	void choose(int which) {
		// currentMode is fixed when the listener is built. Only a different index is saved, shown
		// through AsyncLoader.MODES and announced.
		if (which != currentMode) {
			activity.settings.setMode(which);
			activity.modeText.setText(AsyncLoader.MODES[which]);
			Toast.makeText(activity, "播放器模式将在下次播放时生效", Toast.LENGTH_SHORT).show();
		}
	}
}
