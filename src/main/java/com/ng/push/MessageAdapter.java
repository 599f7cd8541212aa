/*
 * Adapter that reads the activity's messages list on every call, so the activity owns the data and
 * the adapter only draws rows and handles long presses.
 */
package com.ng.push;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ng.core.view.adapter.ContentRow;
import com.smc.pms.core.pojo.MessageInfo;

/**
 * 推送消息列表，新的在前；长按一条勾选它（进入编辑），勾选的可以删除
 */
class MessageAdapter extends BaseAdapter {

	private final PushActivity activity;

	MessageAdapter(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageInfo message = activity.messages.get(position);
		View row = ContentRow.bind(activity, convertView, (message.isSelect() ? "✔ " : "") + message.getTitle(),
				message.getContent(), null, true);
		// Selected rows get an opaque tint and all others get full transparency, which also clears
		// a tint left on a reused convertView.
		row.setBackgroundColor(message.isSelect() ? 0xFFF2E6D8 : 0x00000000);
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press only selects the message. Returning true consumes it, so no normal
				// click follows.
				message.setSelect(true);
				activity.editMode = true;
				activity.updateButtonState();
				notifyDataSetChanged();
				return true;
			}
		});
		return row;
	}
}
