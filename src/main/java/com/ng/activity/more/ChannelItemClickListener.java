/*
 * Launches the tapped channel through ContentLauncher with its id and the fixed values 4 and 1.
 * Rows that are not a BroadcastChannel, such as list headers or footers, are ignored.
 */
package com.ng.activity.more;

import android.view.View;
import android.widget.AdapterView;

import com.ng.common.launcher.ContentLauncher;
import com.smc.pms.core.pojo.BroadcastChannel;

/**
 * 点频道看直播
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {

	private final TvListActivity activity;

	ChannelItemClickListener(TvListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BroadcastChannel) {
			ContentLauncher.launch(activity, 4, ((BroadcastChannel) item).getId(), 1);
		}
	}
}
