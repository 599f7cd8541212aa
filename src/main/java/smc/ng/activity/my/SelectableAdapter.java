/*
 * Base list adapter that keeps the shown items and the set of checked items together. Subclasses
 * supply idOf and getView, toggle flips one check, getSelectedIds collects server ids, and
 * removeSelected drops the checked items locally. Replacing the list or switching edit mode clears
 * the checks, so the set never refers to items that are no longer shown.
 */
package smc.ng.activity.my;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 可编辑的列表：编辑时可勾选各项，勾选的可以删掉
 */
public abstract class SelectableAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();
	/**
	 * Membership relies on T's equals and hashCode, so items in the list that are equal are
	 * checked and removed together.
	 */
	protected final Set<T> selected = new HashSet<T>();
	private boolean editMode;

	/** 一项在服务器上的 id */
	protected abstract int idOf(T item);

	public void setItems(List<T> items) {
		// The caller's list is stored as given; a null list becomes an empty one. Later removals
		// change this same list.
		this.items = items != null ? items : new ArrayList<T>();
		selected.clear();
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		selected.clear();
		notifyDataSetChanged();
	}

	/** 勾选或取消勾选，返回是否已勾选 */
	protected boolean toggle(T item) {
		// remove returns false when the item was absent, so a single call either unchecks the item
		// or checks it.
		if (!selected.remove(item)) {
			selected.add(item);
		}
		return selected.contains(item);
	}

	public int[] getSelectedIds() {
		// Ids come out in the set's iteration order, not in list order; with nothing checked the
		// array is empty.
		int[] ids = new int[selected.size()];
		int i = 0;
		for (T item : selected) {
			ids[i++] = idOf(item);
		}
		return ids;
	}

	public void removeSelected() {
		// Removing through the iterator avoids a ConcurrentModificationException while walking the
		// list, and it needs a list that supports removal.
		for (Iterator<T> it = items.iterator(); it.hasNext();) {
			if (selected.contains(it.next())) {
				it.remove();
			}
		}
		selected.clear();
		notifyDataSetChanged();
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
}
