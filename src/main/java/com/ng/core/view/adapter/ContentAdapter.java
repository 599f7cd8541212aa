/*
 * Lists section contents as ContentRow rows, passing each row's name, description, image url and
 * the current scrolling flag. When a ContentClickListener is set, each bound row gets a click
 * handler that reports its position. setContents replaces the list by reference without notifying
 * the view, and release swaps in a new empty list.
 */
package com.ng.core.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.smc.pms.core.pojo.SectionContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目内容列表；设了 ContentClickListener 时点一行交给它，否则由列表处理
 */
public class ContentAdapter extends BaseAdapter {

	private final Context context;
	private List<SectionContent> contents = new ArrayList<SectionContent>();
	private ContentClickListener clickListener;
	private boolean scrolling;

	public ContentAdapter(Context context) {
		this(context, 1);
	}

	/** 各显示方式的行相同 */
	public ContentAdapter(Context context, int showMode) {
		this.context = context;
	}

	public void setContents(List<SectionContent> contents) {
		this.contents = contents;
	}

	public void setOnContentClickListener(ContentClickListener listener) {
		clickListener = listener;
	}

	/** 滚动中不下载图片 */
	public void setScrolling(boolean scrolling) {
		// Only affects rows bound from now on; rows bound while true get no image until they are
		// bound again with false.
		this.scrolling = scrolling;
	}

	public void release() {
		contents = new ArrayList<SectionContent>();
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SectionContent content = contents.get(position);
		View view = ContentRow.bind(context, convertView, content.getName(), content.getDescription(),
				content.getImageUrl(), scrolling);
		// The position is captured at each bind, so a reused row reports the position it was last
		// bound to.
		if (clickListener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onContentClick(position);
				}
			});
		}
		return view;
	}
}
