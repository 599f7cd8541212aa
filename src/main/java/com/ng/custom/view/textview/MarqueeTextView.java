/*
 * Switches on single-line marquee scrolling in the constructor; a limit of -1 repeats it without
 * end.
 */
package com.ng.custom.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that scrolls text too long to fit, without needing focus.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * TextView runs its marquee only while focused, so always reporting focus keeps the text
	 * scrolling.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
