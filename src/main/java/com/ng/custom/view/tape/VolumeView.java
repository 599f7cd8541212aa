/*
 * Keeps every clamped volume value and draws only the newest ones that fit the width, one per 6 px
 * step.
 */
package com.ng.custom.view.tape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 音量波形：每个音量值（约 0 到 1）画一根竖条，新的在右，超出宽度的旧值左移出去
 */
public class VolumeView extends View {

	private final List<Float> volumes = new ArrayList<Float>();
	private final Paint paint = new Paint();

	public VolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
	}

	public void addVolume(float volume) {
		// NaN and negative values become 0, and anything above 1 becomes 1, so a bar is never
		// taller than the view.
		volumes.add(Float.isNaN(volume) || volume < 0 ? 0 : Math.min(volume, 1));
		invalidate();
	}

	public void clearVolumes() {
		volumes.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int barWidth = 6;
		// Example: a width of 600 fits 100 bars. With 150 values, indexes 50 to 149 are drawn and
		// the newest starts at x 594; each bar is 4 px wide with a 2 px gap.
		int count = Math.min(volumes.size(), getWidth() / barWidth);
		float middle = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float half = volumes.get(volumes.size() - count + i) * middle;
			float left = getWidth() - (count - i) * barWidth;
			canvas.drawRect(left, middle - half, left + barWidth - 2, middle + half, paint);
		}
	}
}
