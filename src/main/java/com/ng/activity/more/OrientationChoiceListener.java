/*
 * Saves the orientation choice from the settings dialog and shows its label.
 */
package com.ng.activity.more;

/**
 * 0 手动，1 横屏自动
 */
class OrientationChoiceListener extends SettingChoiceListener {

	OrientationChoiceListener(SettingActivity activity) {
		super(activity);
	}

	@Override
	void choose(int which) {
		// Only index 1 turns on automatic landscape; every other index means manual.
		activity.settings.setOrientationAuto(which == 1);
		activity.orientationText.setText(which == 1 ? "横屏自动" : "手动");
	}
}
