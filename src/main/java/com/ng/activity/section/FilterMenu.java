/*
 * Builds and shows a popup of filter options parsed from the current section's secondQuery JSON.
 * show makes one row for each of tags, area and year that has values, and each row starts with a
 * "-1" option. Clicking any option dismisses the popup and reports the dimension and value to the
 * listener. Every call to show builds a new PopupWindow.
 */
package com.ng.activity.section;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng.activity.section.pojo.SecondQuery;
import com.ng.core.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单：当前栏目的类型、地区、年份各一行，每行首项“全部”；点一项交给监听者
 */
class FilterMenu {

	interface Listener {
		/** dimension 为 "tags"、"area" 或 "year"，value 为 "-1" 时不筛选 */
		void onFilter(String dimension, String value);
	}

	private final SectionActivity activity;
	private final Listener listener;
	/**
	 * Reassigned by every call to show; the click handlers dismiss whichever popup was shown last.
	 */
	PopupWindow popup;

	FilterMenu(SectionActivity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	void show(View anchor) {
		SecondQuery query = AppConfig.gson().fromJson(activity.sectionInfo.getSecondQuery(), SecondQuery.class);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		addRow(content, "tags", query.getTags());
		addRow(content, "area", query.getArea());
		addRow(content, "year", query.getYear());
		// Focusable so it takes input; the background set next lets touches outside dismiss it.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
	}

	private void addRow(LinearLayout content, final String dimension, List<String> values) {
		// A dimension with a null or empty list gets no row at all, not even the "-1" option.
		if (values == null || values.isEmpty()) {
			return;
		}
		LinearLayout row = new LinearLayout(activity);
		List<String> options = new ArrayList<String>();
		// "-1" leads every row and is labelled as all, so picking it passes "-1" to the listener.
		options.add("-1");
		options.addAll(values);
		for (final String value : options) {
			TextView option = new TextView(activity);
			// Converts 8 dp to pixels by screen density, e.g. 8 x 2.0 = 16 px.
			int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
			option.setPadding(padding, padding, padding, padding);
			option.setText("-1".equals(value) ? "全部" : value);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the listener runs, so the popup is gone even if the
					// listener starts a reload.
					popup.dismiss();
					listener.onFilter(dimension, value);
				}
			});
			row.addView(option);
		}
		content.addView(row);
	}
}
