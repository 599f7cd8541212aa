/*
 * Grid adapter that shows one text cell per ShareItem and runs that item's share action when the
 * cell is tapped. Cells are reused through convertView, so every property is reset on each getView
 * call.
 */
package com.ng.activity.share;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 分享方式的格子，点一格即分享
 */
class ShareAdapter extends BaseAdapter {

	private final ShareActivity activity;
	private final List<ShareItem> items;

	ShareAdapter(ShareActivity activity, List<ShareItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShareItem item = items.get(position);
		// Casting a reused view is sound because this adapter only ever creates TextView cells.
		TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
		// Converts 16dp to pixels: at density 2.0 the padding is 32 px at top and bottom.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		cell.setPadding(0, padding, 0, padding);
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(0xFFF2E6D8);
		cell.setTextColor(0xFF222222);
		cell.setText(item.name);
		// The listener is replaced on every bind, so a recycled cell triggers the item now at its
		// position rather than the one it showed before.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.share();
			}
		});
		return cell;
	}
}
