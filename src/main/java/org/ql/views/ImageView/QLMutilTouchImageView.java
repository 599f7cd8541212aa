/*
 * Feeds every touch to a ScaleGestureDetector and applies the accumulated zoom as the view's
 * scale.
 */
package org.ql.views.ImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以两指缩放（1 到 4 倍）的图片
 */
public class QLMutilTouchImageView extends ImageView {

	private float scale = 1f;
	private final ScaleGestureDetector detector;

	public QLMutilTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Keeps the product of the factors within range. For example, scale 3 and factor
				// 1.5 give 4.5, which is stored as 4; pinching in below 1 stays at 1.
				scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Multi-finger events are consumed here and never reach ImageView; single-finger events go
		// to super.
		return event.getPointerCount() > 1 || super.onTouchEvent(event);
	}
}
