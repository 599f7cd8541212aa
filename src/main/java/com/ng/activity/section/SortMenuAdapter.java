/*
 * Lists three fixed sort labels as plain text rows and draws the row at the selection index in a
 * different color.
 */
package com.ng.activity.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 排序菜单：最新、最热、好评；选中的一行高亮
 */
class SortMenuAdapter extends BaseAdapter {

	private static final String[] MODES = {"最新", "最热", "好评"};

	private final SectionActivity activity;
	/**
	 * Starts at 0, the first label; setSelection does not notify, so the caller must refresh the
	 * list to show the change.
	 */
	private int selection;

	SortMenuAdapter(SectionActivity activity) {
		this.activity = activity;
	}

	void setSelection(int selection) {
		this.selection = selection;
	}

	@Override
	public int getCount() {
		return MODES.length;
	}

	@Override
	public Object getItem(int position) {
		return MODES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView != null ? (TextView) convertView : new TextView(activity);
		// Converts 10 dp to pixels by screen density, e.g. density 3.0 gives 30 px.
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setText(MODES[position]);
		row.setTextColor(position == selection ? 0xFFC62828 : 0xFF222222);
		return row;
	}
}
