/*
 * Adds nothing to QLGridView, so it keeps that class's full-height measuring: every row is laid
 * out and none scroll.
 */
package com.ng.custom.view.gridview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of cells shown whole, one row per numColumns items, e.g. the episode numbers in a
 * horizontally scrolling strip.
 */
public class TableView extends QLGridView {

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
