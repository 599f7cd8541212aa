/*
 * Stops the list from intercepting touches whose y lies inside the header at flowViewPosition, so
 * that header handles horizontal swipes itself.
 */
package org.ql.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 含横向翻页头部的列表：在翻页头部上的触摸留给头部
 */
public class QLSuperTouchListView extends QLXListView {

	private int flowViewPosition = -1;

	public QLSuperTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 翻页头部在列表中的位置 */
	public void setFlowViewPosition(int position) {
		flowViewPosition = position;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The child index is position minus first visible, so 2 minus 1 is child 1. When that
		// index is off screen, getChildAt gives null and the check fails.
		View flow = getChildAt(flowViewPosition - getFirstVisiblePosition());
		if (flowViewPosition >= 0 && flow != null && ev.getY() >= flow.getTop() && ev.getY() < flow.getBottom()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
