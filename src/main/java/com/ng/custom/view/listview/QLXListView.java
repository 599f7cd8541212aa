/*
 * ListView with a text header for the refresh state and a text footer for loading more. A refresh
 * starts from startRefresh or from a downward drag released on the first row; load-more starts
 * only from a footer tap. Each calls the QLXViewListener and stays busy until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.ng.custom.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh header and a "load more" footer. Pulling down from the first row past a
 * threshold refreshes; tapping the footer (shown while pull-load is enabled) loads more.
 */
public class QLXListView extends ListView implements QLXView {

	private final TextView header;
	private final TextView footer;
	private QLXViewListener listener;
	private String refreshLabel = "";
	private boolean refreshing;
	private boolean loading;
	private boolean pullRefreshEnabled = true;
	private float downY;

	public QLXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		// Added as a non-selectable header view, so item positions passed to click listeners count
		// it and the first data row is position 1.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("加载更多");
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	@Override
	public void setQLXViewListener(QLXViewListener listener) {
		this.listener = listener;
	}

	/** 显示刷新中，并让监听者刷新 */
	@Override
	public void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public void stopRefresh() {
		refreshing = false;
		header.setText(refreshLabel);
		// An empty label hides the header; any other text stays above the list after the refresh
		// ends.
		header.setVisibility(refreshLabel.isEmpty() ? GONE : VISIBLE);
	}

	/** 刷新结束后在列表顶上显示的说明，如最后刷新时间 */
	protected void setRefreshLabel(String label) {
		refreshLabel = label;
		// During a refresh the new label is only stored, and it appears when stopRefresh runs.
		if (!refreshing) {
			stopRefresh();
		}
	}

	private void startLoadMore() {
		// The loading flag drops repeated taps until stopLoadMore is called; with no listener set,
		// a tap does nothing.
		if (!loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 下拉刷新是否可用 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && getFirstVisiblePosition() == 0 && !refreshing
				&& event.getY() - downY > 60 * getResources().getDisplayMetrics().density && listener != null) {
			startRefresh();
		}
		// The event always goes on to ListView, so scrolling and clicks work as usual.
		return super.onTouchEvent(event);
	}
}
