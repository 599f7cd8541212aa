/*
 * Base for the settings page's single-choice dialogs. Each subclass's choose() saves and displays
 * the pick, then the dialog is dismissed.
 */
package com.ng.activity.more;

import android.content.DialogInterface;

/**
 * 设置页的单选对话框：保存所选项并刷新其说明文字，然后关闭对话框
 */
abstract class SettingChoiceListener implements DialogInterface.OnClickListener {

	/**
	 * Package-private so subclasses can reach activity.settings and the page's text views.
	 */
	final SettingActivity activity;

	SettingChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	abstract void choose(int which);

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// choose() runs before dismiss, so the saved value and the label are updated before the
		// dialog closes.
		choose(which);
		dialog.dismiss();
	}
}
