/*
 * Shows one adapter view at a time, flipping every 5000 ms once started, and reports the shown
 * index and the adapter count to a CircleFlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

/**
 * 逐页显示适配器视图，自动翻页；当前页报给指示器
 */
public class ViewFlow extends AdapterViewFlipper {

	private CircleFlowIndicator indicator;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(5000);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void startAutoFlowTimer() {
		startFlipping();
	}

	public void stopAutoFlowTimer() {
		stopFlipping();
	}

	/**
	 * The base class's showNext and showPrevious go through this method, so automatic flips keep
	 * the indicator in step.
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		updateIndicator();
	}

	private void updateIndicator() {
		// Without an adapter, the indicator keeps its old state until the next page change.
		if (indicator != null && getAdapter() != null) {
			indicator.setPosition(getDisplayedChild(), getAdapter().getCount());
		}
	}
}
