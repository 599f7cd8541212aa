/*
 * Feeds a list of comments to a list view, one ContentRow per comment with the commenter and time
 * as the title and the content as the text. The list is held by reference and swapped by setList
 * or setData, neither of which notifies the view.
 */
package com.ng.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ng.core.view.adapter.ContentRow;
import com.smc.pms.core.pojo.CommentInfo;

import java.util.List;

/**
 * 评论：评论人、时间与内容
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private List<CommentInfo> comments;

	public CommentAdapter(Context context, List<CommentInfo> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void setList(List<CommentInfo> comments) {
		this.comments = comments;
	}

	public void setData(List<CommentInfo> comments) {
		setList(comments);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows before data arrives.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentInfo comment = comments.get(position);
		// A null image url with scrolling true means no picture is ever requested for a comment
		// row.
		return ContentRow.bind(context, convertView, comment.getUserName() + "  " + comment.getCreateTime(),
				comment.getContent(), null, true);
	}
}
