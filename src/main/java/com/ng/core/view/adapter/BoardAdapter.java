/*
 * Shows each board as a plain centered TextView cell whose background depends on the board type.
 * setBoards replaces the list by reference and does not notify the view.
 */
package com.ng.core.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smc.pms.core.pojo.BoardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道版块的格子；行 id 即版块在列表中的位置
 */
public class BoardAdapter extends BaseAdapter {

	private final Context context;
	private List<BoardInfo> boards = new ArrayList<BoardInfo>();

	public BoardAdapter(Context context) {
		this.context = context;
	}

	public void setBoards(List<BoardInfo> boards) {
		this.boards = boards;
	}

	@Override
	public int getCount() {
		return boards.size();
	}

	@Override
	public Object getItem(int position) {
		return boards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused cells are cast straight to TextView, so only this adapter's cells may come back
		// as convertView.
		TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
		// Height is 72 dp turned into pixels, e.g. 144 px at density 2.0, with any fraction
		// truncated.
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (72 * context.getResources().getDisplayMetrics().density)));
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(0xFF222222);
		BoardInfo board = boards.get(position);
		// A board type of -1 gets a transparent background; every other type gets the filled one.
		cell.setBackgroundColor(board.getBoardType() == -1 ? 0x00000000 : 0xFFF2E6D8);
		cell.setText(board.getBoardName());
		return cell;
	}
}
