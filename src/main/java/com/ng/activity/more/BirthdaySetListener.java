/*
 * Writes the picked date into the birthday field as a zero-padded year-month-day string.
 */
package com.ng.activity.more;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 生日写回编辑页，格式 yyyy-MM-dd
 */
class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {

	private final UserInfoEditActivity activity;

	BirthdaySetListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based, hence month + 1: picking 5 March 1990 gives
		// 1990-03-05. Locale.US keeps the digits ASCII.
		activity.birthText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
	}
}
