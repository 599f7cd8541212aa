/*
 * Binds the bar's seek bar, time label and source buttons to the activity and a VideoPlayer.
 * Progress arrives through setProgress in milliseconds and is shown in whole seconds. Dragging
 * sets activity.seeking so that progress ticks pause, and releasing the thumb seeks the attached
 * player. Seeks only take effect between attachPlayer and release.
 */
package com.ng.activity.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import smc.ng.xintv.a.R;

/**
 * 播放控制条：进度条与时间，可选的播放源；拖动进度条即定位。按钮在布局里以 android:onClick 接到页面
 */
public class PlayerControls implements SeekBar.OnSeekBarChangeListener {

	final VideoPlayerActivity activity;
	final View root;
	private final SeekBar seekBar;
	private final TextView timeView;
	private final ViewGroup channelsView;
	/**
	 * Null until attachPlayer and again after release; seeks are skipped while it is null.
	 */
	private VideoPlayer player;
	private int layoutMode;

	public PlayerControls(VideoPlayerActivity activity, View root) {
		this.activity = activity;
		this.root = root;
		seekBar = (SeekBar) root.findViewById(R.id.player_seek);
		timeView = (TextView) root.findViewById(R.id.player_time);
		channelsView = (ViewGroup) root.findViewById(R.id.player_channels);
		seekBar.setOnSeekBarChangeListener(this);
		// Previous and next buttons exist only in some layouts. When present they are published to
		// the activity; otherwise its fields are left as they were.
		if (root.findViewById(R.id.btn_previous) != null) {
			activity.previousButton = root.findViewById(R.id.btn_previous);
			activity.nextButton = root.findViewById(R.id.btn_next);
		}
	}

	/** “外部播放”按钮交给 callbacks.openCurrentVideo */
	public void attachPlayer(VideoPlayer player, final PlayerCallbacks callbacks) {
		this.player = player;
		root.findViewById(R.id.player_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.openCurrentVideo();
			}
		});
	}

	public void release() {
		player = null;
	}

	public void setVisible(boolean visible) {
		root.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 收起播放源列表 */
	public void dismiss() {
		channelsView.setVisibility(View.GONE);
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public int getLayoutMode() {
		return layoutMode;
	}

	public void resetProgress() {
		setProgress(0, 0);
	}

	public void setProgress(long position, long duration) {
		// Seek bar units are seconds. A duration of 125000 ms gives max 125, and a position of
		// 61500 ms gives progress 61, because the int cast truncates.
		seekBar.setMax((int) (duration / 1000));
		seekBar.setProgress((int) (position / 1000));
		timeView.setText(format(position) + "/" + format(duration));
	}

	private static String format(long millis) {
		// Minutes:seconds with no hour field: 61500 ms gives 01:01, and 3725000 ms gives 62:05.
		long seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 每个播放源一个按钮，点它播放该源 */
	public void setChannels(List<Map<String, String>> channels) {
		// Earlier buttons are removed, so repeated calls replace the list rather than append to
		// it.
		channelsView.removeAllViews();
		for (final Map<String, String> channel : channels) {
			Button button = new Button(activity);
			button.setText(channel.get("name"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Plays the chosen source through the activity with video id 0.
					activity.playVideo(channel.get("url"), 0);
				}
			});
			channelsView.addView(button);
		}
		channelsView.setVisibility(channels.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.seeking = false;
		if (player != null) {
			// Scales seconds back to milliseconds: progress 61 seeks to 61000.
			player.seekTo(seekBar.getProgress() * 1000);
		}
	}
}
