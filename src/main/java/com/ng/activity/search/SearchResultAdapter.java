/*
 * Shows each SectionContent's name in a simple one-line text row.
 */
package com.ng.activity.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smc.pms.core.pojo.SectionContent;

import java.util.List;

import org.ql.util.ItemAdapter;

/**
 * 搜索词列表：热门词或语音识别出的文字
 */
class SearchResultAdapter extends ItemAdapter<SectionContent> {

	SearchResultAdapter(Context context, SearchActivity activity, List<SectionContent> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given, otherwise inflates the platform's simple_list_item_1,
		// whose root is a TextView, so the cast holds.
		TextView row = convertView != null ? (TextView) convertView
				: (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
		row.setText(getItem(position).getName());
		return row;
	}
}
