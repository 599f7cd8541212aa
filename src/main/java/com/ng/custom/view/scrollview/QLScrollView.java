/*
 * Plain ScrollView subclass; the constructor only passes context and attributes through.
 */
package com.ng.custom.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the player's portrait panels.
 */
public class QLScrollView extends ScrollView {

	public QLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
