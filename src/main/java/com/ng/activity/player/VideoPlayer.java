/*
 * Wraps the low-level player with its own state machine and listeners. Call initialize once, then
 * setDataSource and prepareAsync. A start that comes before PREPARED is remembered and carried out
 * when the prepared callback arrives. While playing, a main-looper runnable reports progress every
 * second until pause, reset, completion or error removes it. reset returns to IDLE and clears the
 * source.
 */
package com.ng.activity.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * 播放页的播放器：在 smc.ng.player.VideoPlayer 上记下状态，未准备好时要求的播放等准备好再开始，
 * 播放中每秒报告进度
 */
public abstract class VideoPlayer {

	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_COMPLETED = 5;
	public static final int STATE_ERROR = -1;

	private final smc.ng.player.VideoPlayer player;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Posts itself again every 1000 ms. Every path that leaves PLAYING removes it, and start
	 * removes it before posting, so at most one copy is ever queued.
	 */
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			if (progressListener != null) {
				progressListener.onProgress(getCurrentPosition(), getDuration());
			}
			handler.postDelayed(this, 1000);
		}
	};
	private int state = STATE_IDLE;
	/**
	 * True once start has really run for the current source; setDataSource and reset clear it.
	 */
	private boolean started;
	/**
	 * Set by a start made while preparing or idle; cleared by pause, reset or the real start.
	 */
	private boolean startWhenPrepared;
	private String source;
	private int videoId, contentType;
	private StateListener stateListener;
	/**
	 * Package-visible so that ReloadablePlayer can ask the page to replay.
	 */
	PlayerListener playerListener;
	private ProgressListener progressListener;
	private CompletionListener completionListener;
	ErrorListener errorListener;
	OnSourceListListener sourceListListener;

	protected VideoPlayer(Context context, boolean hwDecode) {
		player = new smc.ng.player.VideoPlayer(context, hwDecode);
	}

	/** 装上底层播放器的监听 */
	public void initialize() {
		player.setOnPreparedListener(new smc.ng.player.VideoPlayer.PreparedListener() {
			@Override
			public void onPrepared(smc.ng.player.VideoPlayer vp) {
				if (state != STATE_PREPARING) {
					// the prepare of a source that a reset has since dropped
					return;
				}
				setState(STATE_PREPARED);
				if (startWhenPrepared) {
					start();
				}
			}
		});
		player.setOnCompletionListener(new smc.ng.player.VideoPlayer.CompletionListener() {
			@Override
			public void onCompletion(smc.ng.player.VideoPlayer vp) {
				handler.removeCallbacks(progressTick);
				setState(STATE_COMPLETED);
				if (completionListener != null) {
					completionListener.onCompletion();
				}
			}
		});
		player.setOnErrorListener(new smc.ng.player.VideoPlayer.ErrorListener() {
			@Override
			public boolean onError(smc.ng.player.VideoPlayer vp, int what, int extra) {
				handler.removeCallbacks(progressTick);
				setState(STATE_ERROR);
				onPlaybackError(what);
				return true;
			}
		});
	}

	/** 出错时交给 ErrorListener */
	protected void onPlaybackError(int what) {
		if (errorListener != null) {
			errorListener.onError(what);
		}
	}

	private void setState(int state) {
		this.state = state;
		if (stateListener != null) {
			stateListener.onStateChanged(state);
		}
	}

	public int getState() {
		return state;
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	/** 签名后的流地址（或已下载的文件） */
	public void setDataSource(String url, int videoId, int contentType) throws Exception {
		// State is left untouched here; prepareAsync is what moves it to PREPARING.
		source = url;
		this.videoId = videoId;
		this.contentType = contentType;
		started = false;
		player.openStream(url, videoId, contentType);
	}

	public String getSource() {
		return source;
	}

	public int getVideoId() {
		return videoId;
	}

	public boolean isSameSource(String url) {
		// True only while the same url is loaded and the player is not idle, failed or completed,
		// so a finished or failed stream can be opened again.
		return url != null && url.equals(source) && state != STATE_IDLE && state != STATE_ERROR
				&& state != STATE_COMPLETED;
	}

	public void prepareAsync() {
		setState(STATE_PREPARING);
		player.prepare();
	}

	/** 未准备好时等准备好再开始 */
	public void start() {
		// Before preparation this only sets a flag. onPrepared later calls start again, and in
		// PREPARED it passes this check.
		if (state == STATE_PREPARING || state == STATE_IDLE) {
			startWhenPrepared = true;
			return;
		}
		startWhenPrepared = false;
		started = true;
		player.start();
		setState(STATE_PLAYING);
		handler.removeCallbacks(progressTick);
		handler.post(progressTick);
	}

	public void pause() {
		startWhenPrepared = false;
		handler.removeCallbacks(progressTick);
		// Only a playing player is paused. From any other state, just the pending start and the
		// tick are cancelled.
		if (state == STATE_PLAYING) {
			player.pause();
			setState(STATE_PAUSED);
		}
	}

	public void stop() {
		// Same as pause, so the source stays loaded.
		pause();
	}

	public void reset() {
		startWhenPrepared = false;
		started = false;
		handler.removeCallbacks(progressTick);
		player.reset();
		source = null;
		// Going to IDLE here is what makes onPrepared ignore a prepare that is still in flight.
		setState(STATE_IDLE);
	}

	public void release() {
		// Resets first, so the state listener sees IDLE before the low-level player is freed.
		reset();
		player.release();
	}

	public void seekTo(int position) {
		// Position is in milliseconds, as PlayerControls scales it.
		player.seek(position);
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	/** 准备中或要求的播放还在等待 */
	public boolean isBuffering() {
		// Also true while a requested start is still waiting for preparation.
		return state == STATE_PREPARING || startWhenPrepared;
	}

	public long getCurrentPosition() {
		return player.getPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	public void setPlayerListener(PlayerListener listener) {
		playerListener = listener;
	}

	public void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}

	public void setCompletionListener(CompletionListener listener) {
		completionListener = listener;
	}

	public void setOnSourceListListener(OnSourceListListener listener) {
		sourceListListener = listener;
	}

	public void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}
}
