/*
 * Binds each BroadcastChannel to a row from ContentRow.bind, passing convertView for reuse, the
 * channel name, the current programme name, the logo and false as the last flag.
 */
package com.ng.activity.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ng.core.view.adapter.ContentRow;
import com.smc.pms.core.pojo.BroadcastChannel;

import java.util.List;

import org.ql.utils.QLBaseAdapter;

/**
 * 电视频道：台标、频道名、正在播出的节目
 */
class ChannelAdapter extends QLBaseAdapter<BroadcastChannel> {

	ChannelAdapter(Context context, TvListActivity activity, List<BroadcastChannel> channels) {
		super(context, channels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BroadcastChannel channel = getItem(position);
		return ContentRow.bind(context, convertView, channel.getChannelName(), channel.getProgramName(),
				channel.getChannelLogo(), false);
	}
}
