/*
 * Lets ImageView measure as usual, then keeps the measured width and replaces the height.
 */
package com.ng.custom.view.proportion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height is three quarters of its width, the shape of the thumbnails shown in it.
 */
public class ProportionImageView extends ImageView {

	public ProportionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Integer math truncates: a width of 400 gives 300, and a width of 401 gives 1203 / 4 =
		// 300.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 3 / 4);
	}
}
