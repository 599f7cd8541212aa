/*
 * Writes the chosen gender into the register page's gender field.
 */
package com.ng.activity.more;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ng.R;

/**
 * 注册页的性别选择
 */
class GenderChoiceListener implements DialogInterface.OnClickListener {

	private final RegisterActivity activity;

	GenderChoiceListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((TextView) activity.findViewById(R.id.gender_type_id)).setText(which == 0 ? "男" : "女");
		// The field is looked up again on every click. Item 0 gives 男 and every other index gives
		// 女.
		dialog.dismiss();
	}
}
