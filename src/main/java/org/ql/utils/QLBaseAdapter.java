package org.ql.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 持有一个列表的适配器
 */
public abstract class QLBaseAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final List<T> items;

	public QLBaseAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<T> more) {
		items.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
