/*
 * Renders an adapter's rows as plain child views. setAdapter stores the adapter, registers the
 * observer and builds the rows, and every later data change rebuilds them all through the same
 * bindRows path.
 */
package com.ng.custom.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that shows every row of an adapter, for a short list inside a scroll view.
 * A row click reaches the listener with a null parent, which tells it from a real list's click.
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Rebuilds every row whenever the adapter reports a change, so calling notifyDataSetChanged on
	 * the adapter is enough to refresh the layout.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindRows();
		}
	};

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		bindRows();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * Each pass creates fresh rows with a null convertView, so no view is reused; an empty adapter
	 * leaves the layout with no children.
	 */
	private void bindRows() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View row = adapter.getView(i, null, this);
			// The listener field is read at click time, so setOnItemClickListener may be called
			// before or after setAdapter.
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
					}
				}
			});
			addView(row);
		}
	}
}
