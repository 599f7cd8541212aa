/*
 * Contract for a refreshable list: the view calls QLXViewListener, and the owner answers with the
 * stop methods.
 */
package com.ng.custom.view.listview;

/**
 * 可下拉刷新、上拉加载的列表
 */
public interface QLXView {

	interface QLXViewListener {
		void onRefresh();

		void onLoadMore();
	}

	void setQLXViewListener(QLXViewListener listener);

	void startRefresh();

	void stopRefresh();

	void stopLoadMore();

	void setPullLoadEnable(boolean enable);
}
