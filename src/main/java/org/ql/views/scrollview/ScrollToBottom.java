/*
 * Scrolls one view vertically so another view's bottom shows, held back by a fixed offset, when
 * run.
 */
package org.ql.views.scrollview;

import android.view.View;

final class ScrollToBottom implements Runnable {
	final View scroll;
	final View inner;
	final int offset;

	ScrollToBottom(View scroll, View inner, int offset) {
		this.scroll = scroll;
		this.inner = inner;
		this.offset = offset;
	}

	@Override
	public final void run() {
		if (scroll != null && inner != null) {
			// For example, inner 1000 tall, scroll 400 and offset 50 give 550; shorter content
			// goes negative and is clamped to 0.
			int offset = inner.getMeasuredHeight() - scroll.getHeight() - this.offset;
			if (offset < 0) {
				offset = 0;
			}
			scroll.scrollTo(0, offset);
			scroll.invalidate();
		}
	}
}
