/*
 * Drives the live page's small control bar. A bound VideoPlayer feeds setProgress while updating
 * is on. setPlayInfo decides between plain duration and replay program length, the source list
 * builds one button per stream, and a posted Runnable hides the panel after a timeout.
 * SourceSelector.instance holds the source list and the selection that the buttons and
 * playSelectedSource share. release() must run when the bar is torn down so no hide stays pending
 * and seeking stops.
 */
package com.ng.activity.player;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import smc.ng.xintv.a.R;

/**
 * 直播页的小屏控制条：进度与时间（回看时从节目开始算起）、加载中、播放源按钮、下载按钮；
 * 显示一段时间后收起，画面模式记在这里
 */
public class MiniPlayerController implements SeekBar.OnSeekBarChangeListener {

	/** 最近显示的进度（秒） */
	public static int lastProgress;

	final BroadcastActivity activity;
	final View panel;
	public final SeekBar progressBar;
	public final TextView timeText;
	private final View loadingView;
	private final ViewGroup sourcesView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The same Runnable is posted and removed, so removeCallbacks(hide) cancels exactly the
	 * pending auto-hide.
	 */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			hideControls();
		}
	};
	/**
	 * Null until bindPlayer and again after release; seeking checks it before use.
	 */
	VideoPlayer player;
	private boolean updating;
	private boolean timeShift;
	/**
	 * Both are seconds of the day used to size the replay progress bar.
	 */
	private long beginTime, endTime;
	private int layoutMode;

	public MiniPlayerController(BroadcastActivity activity, View panel) {
		this.activity = activity;
		this.panel = panel;
		progressBar = (SeekBar) panel.findViewById(R.id.player_seek);
		timeText = (TextView) panel.findViewById(R.id.player_time);
		loadingView = panel.findViewById(R.id.player_loading);
		sourcesView = (ViewGroup) panel.findViewById(R.id.player_channels);
		progressBar.setOnSeekBarChangeListener(this);
	}

	/** 控制条跟随 player 的进度；下载按钮交给 callback.download */
	public void bindPlayer(VideoPlayer player, final PlayerControlCallback callback) {
		this.player = player;
		// Progress updates are accepted from here on, until stopUpdating is called.
		updating = true;
		View download = panel.findViewById(R.id.btn_download);
		// Layouts without btn_download are allowed; the click hook is then skipped.
		if (download != null) {
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.download();
				}
			});
		}
	}

	public void stopUpdating() {
		updating = false;
	}

	public void release() {
		handler.removeCallbacks(hide);
		player = null;
	}

	public void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void setTimeShiftMode(boolean timeShift) {
		this.timeShift = timeShift;
	}

	/**
	 * 当前播放的信息；回看（timeShift）时 beginTime 为节目开始的当天秒数，endTime 为结束时刻 HH:mm:ss，
	 * 进度条的长度即节目时长
	 */
	public void setPlayInfo(boolean playing, boolean timeShift, long beginTime, String endTime, int videoId,
			String url, boolean resetProgress) {
		this.timeShift = timeShift;
		this.beginTime = beginTime;
		// endTime must be HH:mm:ss or longer: "01:30:00" gives 3600+1800+0 = 5400 seconds. A
		// shorter string throws StringIndexOutOfBoundsException, non-digits throw
		// NumberFormatException, and null gives 0.
		this.endTime = endTime == null ? 0 : Long.parseLong(endTime.substring(0, 2)) * 3600
				+ Long.parseLong(endTime.substring(3, 5)) * 60 + Long.parseLong(endTime.substring(6, 8));
		if (resetProgress) {
			// A reset writes zero progress even when updating is off, because it calls
			// showProgress directly.
			showProgress(0, 0);
		}
	}

	/** 播放进度（毫秒）；回看时进度从节目开始算，长度为节目时长 */
	public void setProgress(long position, long duration) {
		if (updating) {
			showProgress(position, duration);
		}
	}

	private void showProgress(long position, long duration) {
		// In replay the bar length is program length: begin 3600 and end 5400 give 1800 seconds.
		// Otherwise it is the duration in milliseconds divided by 1000.
		int max = (int) (timeShift ? endTime - beginTime : duration / 1000);
		int progress = (int) (position / 1000);
		// An end earlier than the begin gives a negative length, which is set as 0.
		progressBar.setMax(Math.max(max, 0));
		progressBar.setProgress(progress);
		// Progress is in seconds: 3725 is shown as 01:02:05.
		timeText.setText(String.format("%02d:%02d:%02d", progress / 3600, progress % 3600 / 60, progress % 60));
		// Subclasses override this hook to send the value to their own static field.
		recordProgress(progress);
	}

	void recordProgress(int progress) {
		lastProgress = progress;
	}

	/** 每个播放源一个按钮，点它即选中并播放 */
	public void setSourceList(final List<Map<String, String>> sources) {
		// The selector gets the list before the buttons are built, so a button's index matches the
		// selector's entry.
		SourceSelector.instance.setSources(sources);
		sourcesView.removeAllViews();
		for (int i = 0; i < sources.size(); i++) {
			// Each listener captures its own copy of the loop index; the loop variable itself
			// cannot be captured.
			final int index = i;
			Button button = new Button(activity);
			button.setText(sources.get(i).get("name"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SourceSelector.instance.setSelected(index);
					playSelectedSource();
				}
			});
			sourcesView.addView(button);
		}
		// An empty list hides the source strip instead of showing an empty row.
		sourcesView.setVisibility(sources.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** 播放选中的源 */
	public void playSelectedSource() {
		// The URL comes from the shared selector, with the activity's current videoId.
		activity.playUrl(SourceSelector.instance.getSelectedUrl(), activity.videoId);
	}

	/** 显示 timeout 毫秒后收起 */
	public void showControls(int timeout, boolean keep) {
		panel.setVisibility(View.VISIBLE);
		// Any pending hide is cancelled first, so showing again restarts the timeout instead of
		// adding a second one.
		handler.removeCallbacks(hide);
		// keep leaves the panel up with nothing pending until hideControls runs.
		if (!keep) {
			handler.postDelayed(hide, timeout);
		}
	}

	public void hideControls() {
		handler.removeCallbacks(hide);
		panel.setVisibility(View.GONE);
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public int getLayoutMode() {
		return layoutMode;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The auto-hide is cancelled while the thumb is dragged, so the panel cannot vanish during
		// a seek.
		handler.removeCallbacks(hide);
	}

	/** 点播时拖动即定位；回看的定位由画面上的左右滑动改地址 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (player != null && !timeShift) {
			// The bar counts seconds and seekTo takes milliseconds, so progress 90 seeks to 90000.
			player.seekTo(seekBar.getProgress() * 1000);
		}
	}
}
