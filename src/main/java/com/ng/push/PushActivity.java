/*
 * Lists stored push messages and lets the user tap one to run its action or, in edit mode, toggle
 * its selection. onResume reloads MessageStore into the messages list and shows the empty view
 * when there are none. The click handler and the title button work from that same list and the
 * editMode flag. The adapter and views are set up in onCreate, which runs before the first
 * reloadMessages.
 */
package com.ng.push;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.R;
import com.ng.app.data.MessageStore;
import com.ng.dialog.LoadingDialog;
import com.ng.title.TitleBar;
import com.smc.pms.core.pojo.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.ql.activity.customtitle.ActActivity;
import org.ql.views.listview.QLXListView;

public class PushActivity extends ActActivity implements AdapterView.OnItemClickListener {

	Button button;
	private QLXListView listView;
	private BaseAdapter adapter;
	/**
	 * Holds the store's messages in reverse order; it is rebuilt on every resume and indexed by
	 * the item id in onItemClick.
	 */
	final List<MessageInfo> messages = new ArrayList<MessageInfo>();
	/**
	 * True while at least one message is selected; updateButtonState mirrors it onto the title
	 * button.
	 */
	boolean editMode = false;
	private TitleBar titleBar = new TitleBarHelper(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.reloadMessages();
	}

	private synchronized void reloadMessages () {
		List<MessageInfo> mlist = MessageStore.getInstance().getMessages();
		messages.clear();
		// Walks backward so the store's last entry lands at index 0; for example, store [a, b, c]
		// becomes [c, b, a].
		for (int i = mlist.size() - 1; i >= 0; i --) {
			messages.add(mlist.get(i));
		}

		if (messages.size() <= 0) {
			View view = findViewById(R.id.empty);
			view.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) findViewById(R.id.img);
			img.setImageResource(R.drawable.img_no_message);
			TextView txt = (TextView) findViewById(R.id.txt);
			txt.setText("没有系统通知！");
		} else {
			View view = findViewById(R.id.empty);
			view.setVisibility(View.GONE);
		}
		// Every reload leaves edit mode off, so the next tap opens a message instead of toggling
		// it.
		editMode = false;
		adapter.notifyDataSetChanged();
	}

	// 按选择状态启用标题栏按钮
	void updateButtonState () {
		button.setEnabled(editMode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitleBar(titleBar);

		setContentView(R.layout.act_push);

		button = titleBar.getButton();
		button.setBackgroundResource(R.drawable.bt_title_wc);
		listView = (QLXListView) this.findViewById(R.id.list);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Pull-to-load and pull-to-refresh are both off, so the list changes only through
		// reloadMessages.
		listView.setPullLoadEnable(false, true);
		listView.setPullRefreshEnable(false);
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new LoadingDialog(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageInfo msg = messages.get((int) id);
		// In edit mode a tap only flips this message's selection, then editMode is recomputed. It
		// stays true only if some message is still selected, so deselecting the last one returns
		// taps to normal dispatch.
		if (editMode) {

			this.editMode = false;
			msg.setSelect(!msg.isSelect());
			for (MessageInfo mi : messages) {
				if (mi.isSelect()) {
					this.editMode = true;
					break;
				}
			}

			adapter.notifyDataSetChanged();
			return ;
		}
		
		PushActionActivity.dispatchMessage(this, msg);
	}
}
