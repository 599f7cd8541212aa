/*
 * Shows one channel's programmes for the tab's date and acts on a tap according to where that
 * programme stands against server time. onCreateView builds the list and calls refresh, which asks
 * ReplayManager for the day's programmes; the callback stores them and showPrograms rebuilds the
 * rows. status compares the server clock with each programme's start and end, and the row labels,
 * getLiveInfo and onItemClick all rely on it. A tap acts on the clock at tap time, not on the
 * label drawn earlier. Row positions match the order of programs.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.activity.player.BroadcastActivity;
import com.ng.activity.player.ReplayManager;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.common.callback.DataCallback;
import com.smc.pms.core.pojo.BroadcastChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import smc.ng.AppContext;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

/**
 * 频道某一天的节目单：播完的可以回看，正在播的转到直播，未开始的只提示
 */
public class LiveFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set only by newInstance and must be present before onCreateView; refresh and the click
	 * handlers read contentId, date and owner from it.
	 */
	private TabInfo tab;
	/**
	 * Replaced, not appended to, on each load; starts empty so getLiveInfo returns "" before the
	 * first load.
	 */
	private List<Map<String, String>> programs = new ArrayList<Map<String, String>>();
	private ArrayAdapter<String> adapter;
	private View loadingView;
	private TextView emptyView;

	public static LiveFragment newInstance(TabInfo t) {
		LiveFragment fragment = new LiveFragment();
		fragment.tab = t;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_live, null, false);
		loadingView = rootView.findViewById(R.id.fragment_loading);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);
		ListView listView = (ListView) rootView.findViewById(R.id.live_programs);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Called only after the adapter exists, because refresh returns early while adapter is
		// null.
		refresh();
		return rootView;
	}

	/** 重新取节目单 */
	@Override
	public void refresh() {
		// Covers calls before onCreateView and after the fragment has left its activity.
		if (getActivity() == null || adapter == null) {
			return;
		}
		ReplayManager.INSTANCE.load(getActivity(), tab.contentId, tab.date, new DataCallback<List<Map<String, String>>>() {
			@Override
			public void onData(List<Map<String, String>> data) {
				// A null result counts as an empty day, so the empty view shows instead of an
				// error in showPrograms.
				programs = data != null ? data : new ArrayList<Map<String, String>>();
				showPrograms();
			}
		});
	}

	private void showPrograms() {
		if (adapter == null) {
			return;
		}
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.clear();
		for (Map<String, String> program : programs) {
			String start = program.get("startTime");
			String label = status(program) < 0 ? "回看" : status(program) == 0 ? "直播" : "预告";
			// The substring drops the last 3 characters and keeps the 5 before them, so a
			// startTime ending in "20:30:00" shows as "20:30".
			adapter.add(start.substring(start.length() - 8, start.length() - 3) + "  " + program.get("name") + "  [" + label + "]");
		}
	}

	/** 节目相对现在：-1 已播完，0 正在播，1 未开始 */
	private static int status(Map<String, String> program) {
		long now = ApiHelper.getServerTimeMillis();
		try {
			// The end is checked first, so an end equal to now already counts as finished; e.g.
			// start 20:00 and end 20:30 give -1 at 20:30, 0 at 20:10 and 1 at 19:50.
			if (ApiHelper.dateTimeFormat.parse(program.get("endTime")).getTime() <= now) {
				return -1;
			}
			return ApiHelper.dateTimeFormat.parse(program.get("startTime")).getTime() <= now ? 0 : 1;
		} catch (java.text.ParseException e) {
			// A time that fails to parse counts as not started, so a tap on it only shows the
			// toast.
			return 1;
		}
	}

	/** 正在播出的节目名，没有时为 "" */
	public String getLiveInfo() {
		// Returns the first programme on air; if several overlap, the earliest in the list wins.
		for (Map<String, String> program : programs) {
			if (status(program) == 0) {
				return program.get("name");
			}
		}
		return "";
	}

	/** 播放频道的直播流 */
	public void switchToLive() {
		// The channel comes from whichever player activity hosts the fragment; under any other
		// host nothing is played.
		BroadcastChannel channel = getActivity() instanceof BroadcastActivity ? ((BroadcastActivity) getActivity()).channel
				: getActivity() instanceof VideoPlayerActivity ? ((VideoPlayerActivity) getActivity()).broadcastChannel : null;
		if (channel != null) {
			tab.owner.playVideo(channel.getPlayUrl(), channel.getId());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes programs directly, which holds because showPrograms adds one row per
		// entry in the same order.
		Map<String, String> program = programs.get(position);
		switch (status(program)) {
		case -1:
			// Replay plays the programme's own replayUrl, with its id parsed as an int.
			tab.owner.playVideo(program.get("replayUrl"), Integer.parseInt(program.get("id")));
			break;
		case 0:
			switchToLive();
			break;
		default:
			Toast.makeText(AppContext.getContext(), "节目尚未开始", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
