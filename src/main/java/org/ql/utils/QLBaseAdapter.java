/*
 * Only forwards to ItemAdapter, so list handling and redraw notices are exactly ItemAdapter's;
 * subclasses still supply getView.
 */
package org.ql.utils;

import android.content.Context;

import java.util.List;

import org.ql.util.ItemAdapter;

/**
 * 持有一个列表的适配器：即 ItemAdapter
 */
public abstract class QLBaseAdapter<T> extends ItemAdapter<T> {

	public QLBaseAdapter(Context context, List<T> items) {
		super(context, items);
	}
}
