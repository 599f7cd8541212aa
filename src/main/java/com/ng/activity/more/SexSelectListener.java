/*
 * Writes the chosen gender into the edit page's sex field. Item 0 gives 男 and every other index
 * gives 女.
 */
package com.ng.activity.more;

import android.content.DialogInterface;

/**
 * 编辑页的性别选择
 */
class SexSelectListener implements DialogInterface.OnClickListener {

	private final UserInfoEditActivity activity;

	SexSelectListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sexText.setText(which == 0 ? "男" : "女");
		dialog.dismiss();
	}
}
