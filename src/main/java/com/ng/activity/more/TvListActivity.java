/*
 * Shows broadcast channels for a fixed category, fetched from PmsApi in pages of pageSize.
 * onCreate shows loading dialog 1, wires up the adapter and listeners, and calls
 * loadChannels(true). ChannelLoadCallback reports back through onChannelsLoaded, which clears or
 * appends the adapter and closes the dialog.
 */
package com.ng.activity.more;

import android.app.Dialog;
import android.os.Bundle;

import com.ng.R;
import com.ng.title.TitleBar;
import com.ng.dialog.LoadingDialog;
import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.BroadcastChannel;

import java.util.ArrayList;
import java.util.List;

import org.ql.activity.customtitle.ActActivity;
import org.ql.utils.QLBaseAdapter;
import com.ng.custom.util.image.ImageLoader;
import org.ql.views.listview.QLXListView;

/**
 * 电视频道列表
 */
public class TvListActivity extends ActActivity {

	private final int categoryId = 816, pageSize = 4;
	int offset = 0;
	QLXListView listView;
	QLBaseAdapter<BroadcastChannel> adapter;
	ImageLoader imageLoader;

	/**
	 * Static entry for the load callback; the raw List is passed on unchecked as BroadcastChannel
	 * items.
	 */
	static void onChannelsLoaded(TvListActivity activity, boolean refresh, List list) {
		activity.showChannels(refresh, list);
	}

	private synchronized void showChannels(boolean showRefresh,
			List<BroadcastChannel> items) {
		// A refresh replaces the adapter contents; otherwise the items are appended. A null or
		// empty result adds nothing, and loading dialog 1 closes either way.
		if (showRefresh)
			adapter.clear();
		if (items != null && !items.isEmpty())
			adapter.addAll(items);
		removeDialog(1);

	}

	public final synchronized void loadChannels(boolean showRefresh) {
		// A refresh always restarts from 0; otherwise the request starts at offset.
		int start = offset;
		if (showRefresh)
			start = 0;
		PmsApi.getBroadcastChannels(this, categoryId, start, 18, -1, pageSize,
				new ChannelLoadCallback(this, showRefresh, start));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar(new TitleBar());
		setContentView(R.layout.tv_list_activity);
		showDialog(1);
		imageLoader = new ImageLoader(this);
		listView = (QLXListView) findViewById(R.id.tv_list);
		// Only pull-to-refresh stays enabled; loading more at the bottom is off.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new ChannelItemClickListener(this));
		adapter = new ChannelAdapter(this, this,
				new ArrayList<BroadcastChannel>());
		listView.setAdapter(adapter);
		listView.setXListViewListener(new ChannelListListener(this));
		loadChannels(true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new LoadingDialog(this);
	}

	@Override
	public void onDestroy() {
		// Releases the loader created in onCreate; the null check covers a destroy that happens
		// before it was created.
		if (imageLoader != null) {
			imageLoader.release();
		}
		super.onDestroy();
	}

}
