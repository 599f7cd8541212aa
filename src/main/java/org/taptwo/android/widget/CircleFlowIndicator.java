/*
 * Draws count circles in a row aligned to the right edge, filling the one at position and
 * outlining the rest; setPosition stores both values and asks for a redraw.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排圆点，当前页的为实心
 */
public class CircleFlowIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int position;
	private int count;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFFFFF);
	}

	public void setPosition(int position, int count) {
		this.position = position;
		this.count = count;
		invalidate();
	}

	public int getPosition() {
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
			// The radius is a quarter of the height and centres are 3 radii apart. For example,
			// width 200, height 20 and count 3 give radius 5 and centres at 155, 170 and 185.
			canvas.drawCircle(getWidth() - (count - i) * radius * 3, getHeight() / 2f, radius, paint);
		}
	}
}
