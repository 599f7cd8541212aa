/*
 * Draws recording progress from a TapeSegment list plus minimum and maximum durations set by the
 * owner. The list reference is kept as it is, and onDraw keeps reposting itself, so changes to the
 * list show without further calls. setDelete is the only setter that forces an immediate redraw.
 */
package com.ng.custom.view.tape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import smc.ng.activity.tape.TapeSegment;

/**
 * 录音进度条：各段按时长占据宽度，段间留缝；最短时长处画一道标记；删除待确认时最后一段变色
 */
public class TapeProgress extends View {

	private final Paint paint = new Paint();
	private List<TapeSegment> segments;
	private int minDuration;
	/**
	 * Starts at 1 so the scale in onDraw is finite before setMaxDuration is called.
	 */
	private int maxDuration = 1;
	private boolean delete;

	public TapeProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMinDuration(int minDuration) {
		this.minDuration = minDuration;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setPCMFiles(List<TapeSegment> segments) {
		this.segments = segments;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Pixels per time unit. Width 600 and maxDuration 60000 give 0.01, so a segment from 10000
		// to 20000 covers x 100 to 198; the 2 px cut forms the gap between segments.
		float scale = getWidth() / (float) maxDuration;
		if (segments != null) {
			for (int i = 0; i < segments.size(); i++) {
				TapeSegment segment = segments.get(i);
				boolean armed = delete && i == segments.size() - 1;
				paint.setColor(armed ? Color.rgb(0x9E, 0x9E, 0x9E) : Color.rgb(0xE5, 0x39, 0x35));
				canvas.drawRect(segment.getStartTime() * scale, 0, segment.getEndTime() * scale - 2, getHeight(), paint);
			}
		}
		paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
		canvas.drawRect(minDuration * scale, 0, minDuration * scale + 2, getHeight(), paint);
		// 录制中持续重画，跟上进度
		postInvalidateDelayed(100);
	}
}
