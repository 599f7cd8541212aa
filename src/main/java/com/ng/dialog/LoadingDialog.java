/*
 * Untitled dialog showing the loading_dialog layout. By default the back key can close it, but a
 * touch outside never does.
 */
package com.ng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import smc.ng.xintv.a.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, true);
	}

	public LoadingDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}
}
