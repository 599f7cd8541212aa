/*
 * Adds nothing to QLAlertDialog, so both names build the same kind of dialog.
 */
package org.ql.app.alert;

import android.content.Context;

/**
 * 对话框：即 QLAlertDialog
 */
public class AlertBuilder extends QLAlertDialog {

	public AlertBuilder(Context context) {
		super(context);
	}
}
