/*
 * Clips an ImageView's drawing to the largest centred circle on every draw.
 */
package smc.ng.fristvideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：内容裁成内切圆
 */
public class CircularImage extends ImageView {

	private final Path clip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// The radius is half the shorter side: a 200×100 view clips to a circle of radius 50 at
		// (100, 50), which leaves the sides blank.
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip is set before super.onDraw, so the image itself is drawn inside it.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
