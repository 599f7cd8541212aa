/*
 * Adapts the library list's QLXViewListener to its own IXListViewListener and renames the
 * refresh-time and load-more setters.
 */
package org.ql.views.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可下拉刷新、上拉加载的列表，带最后刷新时间
 */
public class QLXListView extends com.ng.custom.view.listview.QLXListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public QLXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(final IXListViewListener listener) {
		setQLXViewListener(new QLXViewListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void setRefreshTime(String time) {
		// The time text is shown exactly as given, through the library's refresh label.
		setRefreshLabel(time);
	}

	/** 加载更多是否可用；autoLoad 为滑到底时自动加载，此列表只在点“加载更多”时加载 */
	public void setPullLoadEnable(boolean enable, boolean autoLoad) {
		// autoLoad is ignored; only enable is passed on.
		setPullLoadEnable(enable);
	}
}
