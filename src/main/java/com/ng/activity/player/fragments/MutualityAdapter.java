/*
 * Adapts a list of CommonContent to rows built by ContentRow.bind and passes the busy flag to
 * every row. The list is held by reference and swapped with setList, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ng.activity.player.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ng.core.view.adapter.ContentRow;
import com.smc.pms.core.pojo.CommonContent;

import java.util.List;

/**
 * 相关内容；滚动中（busy）不下载图片
 */
class MutualityAdapter extends BaseAdapter {

	private final Context context;
	private List<CommonContent> items;
	private boolean busy;

	MutualityAdapter(BaseFragment fragment, Context context, List<CommonContent> items) {
		this.context = context;
		this.items = items;
	}

	void setList(List<CommonContent> items) {
		this.items = items;
	}

	void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonContent item = items.get(position);
		// convertView is passed through so ContentRow.bind can reuse a row.
		return ContentRow.bind(context, convertView, item.getName(), item.getDescription(), item.getImageUrl(), busy);
	}
}
