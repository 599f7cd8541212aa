/*
 * Subclasses AlertDialog.Builder without changes, so it builds standard dialogs through the
 * inherited builder methods.
 */
package org.ql.app.alert;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 应用内的提示对话框
 */
public class QLAlertDialog extends AlertDialog.Builder {

	public QLAlertDialog(Context context) {
		super(context);
	}
}
