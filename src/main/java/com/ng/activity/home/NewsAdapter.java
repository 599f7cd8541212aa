/*
 * Lists NewsActivity's sections in the platform two-line row, with the name on top and the
 * description below. The count is zero while sections is null.
 */
package com.ng.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smc.pms.core.pojo.SectionContent;

/**
 * 新闻列表：一行一条，显示标题与简介；行 id 即在列表中的位置
 */
class NewsAdapter extends BaseAdapter {

	private final NewsActivity activity;

	NewsAdapter(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.sections == null ? 0 : activity.sections.size();
	}

	@Override
	public SectionContent getItem(int position) {
		return activity.sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so an id does not follow its item when the list is
		// replaced or grows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given; otherwise it inflates simple_list_item_2 without
		// attaching it, because the ListView adds the row itself.
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getDescription());
		return view;
	}
}
