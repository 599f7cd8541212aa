/*
 * Backs a list view with a list supplied by the caller. Each mutator changes that list and then
 * calls notifyDataSetChanged so the attached view redraws, and subclasses still supply getView.
 */
package org.ql.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 持有一个列表的适配器，可以清空、逐项或成批添加
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

	protected final Context context;
	/**
	 * This is the caller's own list, not a copy, so changing it directly skips the redraw that the
	 * methods below trigger.
	 */
	protected final List<T> items;

	public ItemAdapter(Context context, List<T> items) {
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

	public void add(T item) {
		items.add(item);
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
		// Ids are the positions themselves, so an item's id changes when items before it are
		// removed.
		return position;
	}
}
