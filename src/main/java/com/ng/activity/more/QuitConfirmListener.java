/*
 * Closes the More page on a confirmed quit, together with its host screen when it runs inside one.
 */
package com.ng.activity.more;

import android.content.DialogInterface;

/**
 * 确认退出：关闭本页，在主界面的标签页里时连同主界面一起关闭
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {

	private final MoreActivity activity;

	QuitConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// getParent() is non-null only when this activity is embedded in a parent activity such as
		// a tab host. That host is finished first so the whole screen closes.
		if (activity.getParent() != null) {
			activity.getParent().finish();
		}
		activity.finish();
	}
}
