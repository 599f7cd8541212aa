/*
 * Closes the Welcome page when the user confirms exit in a dialog.
 */
package com.ng.activity.more;

import android.content.DialogInterface;

/**
 * 退出应用
 */
class ExitListener implements DialogInterface.OnClickListener {

	private final Welcome welcome;

	ExitListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button given this listener closes Welcome.
		welcome.finish();
	}
}
