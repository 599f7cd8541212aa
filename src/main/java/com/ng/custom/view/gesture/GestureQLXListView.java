/*
 * Subclass of the org.ql QLXListView that adds no behaviour; its constructor only hands context
 * and attributes to the parent.
 */
package com.ng.custom.view.gesture;

import android.content.Context;
import android.util.AttributeSet;

import org.ql.views.listview.QLXListView;

/**
 * 放在可左右翻页的页面里的下拉刷新列表
 */
public class GestureQLXListView extends QLXListView {

	public GestureQLXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
