/*
 * Drives one process-wide VideoPlayer from any number of controller instances. The player, the
 * listener of the controller that created it, and a pending-detach flag are static; volume,
 * brightness, screen size and UI flags belong to each instance. play creates the player on demand
 * and reports it through onPlayerAttached. It then pauses, resumes or prepares it depending on its
 * state, and calls back the instance's PlaybackListener. The static release fires the creating
 * listener's before and after callbacks around freeing the player. Query methods return fixed
 * defaults when the player is released or was never made.
 */
package smc.ng.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import smc.ng.settings.PlayerSettings;

public class PlayerController {
    /**
     * Callbacks fired around the shared player's life cycle and screen changes.
     */
    public interface PlaybackListener {
    	void onPlayerAttached(VideoPlayer player);
    	void onPlayerDetached(VideoPlayer player);
        void onStarted();
        void onPaused();
        void onReset();
        void onScreenChanged();
        void onBeforeReleasePlayer();
        void onAfterRelease();
        void onPreparing(VideoPlayer player);
        void onSuspended();
        void onResume();
    }
    
	/**
	 * One player shared by every controller instance.
	 */
	private static VideoPlayer player;
    /**
     * Listener of the controller that last created the player; pauseActive and release report to
     * it, not to any instance's own listener.
     */
    private static PlaybackListener activeListener;
	/**
	 * Set by onReleaseRequested while a player is alive, then consumed by onBeforeRelease or
	 * cleared by release.
	 */
	private static boolean resumePending;
    
	private Activity activity;
 	private PlaybackListener listener;
	private PlayerSettings settings;
	private AudioManager audioManager;
	private float volume, brightness;
	private int maxVolume, screenWidth, screenHeight, videoHeight;
	private String videoPath, title;
	private boolean started, fullScreen, aspectFit, controlsLocked, showingControls, live, listenMode;

	public PlayerController(Activity activity, PlaybackListener listener) {
		this.activity = activity;
		this.listener = listener;
		
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// The 16:9 height is 0.5625 of the width: a 1080-pixel width gives 607.5, truncated to
		// 607.
		videoHeight = (int) (screenWidth * 0.5625);   // 宽高比为16:9的高
		
		settings               = new PlayerSettings(activity);
		audioManager           = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		volume                 = settings.getSavedVolume();
		
		// A saved volume of 0 counts as none saved, so the current music-stream volume is read
		// instead; any other value is applied to the stream with no flags (0), so no volume UI
		// appears.
		if (0.0f == volume) {
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
		}
		
		maxVolume   = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		aspectFit   = settings.getSavedAspectFit();
	}
	
	public static boolean isActivelyPlaying() {
		// isReleased short-circuits on a null player, so isPlaying is only called on a live one.
		return !PlayerController.isReleased() && player.isPlaying();
	}
	
	public void toggleControls() {
		this.showingControls = !this.showingControls;
	}
	
	/**
	 * Works as a toggle: a playing player is paused and started is set true; a paused one is
	 * resumed and started is set false; an idle one is prepared. A new player with the given
	 * decode flag is built only when none is live.
	 */
	public void play(boolean hwDecode) {
		if (player == null || player.isReleased()) {
			
			player         = new VideoPlayer(activity, hwDecode);
			activeListener = listener;
			
			listener.onPlayerAttached(player);
		}

		if (player.isPlaying()) {
			this.started = true;

			player.pause();

			listener.onPaused();
		} else {
			if (player.isPaused()) {
				this.started = false;

				player.start();

			} else if (player.isIdle()) {
				// onPreparing runs before prepare, so the listener gets the player while it is
				// still idle.
				listener.onPreparing(player);

				player.prepare();
			}

			// onStarted fires for both resume and prepare, and also when the player is in another
			// non-playing state such as preparing.
			listener.onStarted();
		}
	}
	
	/**
	 * Does the start half of play(boolean) without pausing and without touching started; a new
	 * player is built with hwDecode false.
	 */
	public void play() {
		if (player == null || player.isReleased()) {
			player = new VideoPlayer(activity, false);
			activeListener = listener;
			listener.onPlayerAttached(player);
		}
		
		if (player.isPaused()) {
			player.start();
		} else if (player.isIdle()) {
			listener.onPreparing(player);
			player.prepare();
		}
		listener.onStarted();
	}
	
	public void pause() {
		if (null != player && player.isPlaying()) {
			player.pause();
			listener.onPaused();
		}
	}
	
	/**
	 * Static form of pause that reports to the listener that created the player.
	 */
	public static void pauseActive() {
		if (null != player && player.isPlaying()) {
			player.pause();
			activeListener.onPaused();
		}
	}

	/**
	 * The player returns to idle either way; clean only decides whether onReset fires.
	 */
	public void stopPlayback(boolean clean) {
		if (null != player && !player.isReleased()) {
			player.reset();
			if (clean) listener.onReset();
		}
	}
	
	public void suspend() {
        listener.onSuspended();
	}
	
	public void onReleaseRequested() {
		if (!isReleased()) {
			resumePending = true;
		}
	}
	
	/**
	 * Acts only when a request is pending. It detaches the player's caller callbacks if the player
	 * is still alive, then tells this controller's listener, passing the player field, which may
	 * be null.
	 */
	public void onBeforeRelease() {
		if (resumePending) {
			resumePending = false;
			if (!isReleased()) {
				player.clearListeners();
			}
			listener.onPlayerDetached(player);
		}
	}
	
	public void resume() {
        listener.onResume();
	}
	
	public void onScreenChanged() {
		listener.onScreenChanged();
	}
	
	public void setDisplay(SurfaceHolder surface) {
		if (!isReleased()) {
			player.setDisplay(surface);
		}
	}
	
	public void setSurface(Surface surface) {
		if (!isReleased()) {
			player.setSurface(surface);
		}
	}
	
	public boolean isPlaying() {
		return isReleased() ? false : player.isPlaying();
	}

	public boolean isPaused() {
		return isReleased() ? false : player.isPaused();
	}
	
	public boolean isSourceOf(String url) {
		return isReleased() ? false : player.isSource(url);
	}
	
	public boolean isReady(boolean strict) {
		return isReleased() ? false : player.isPrepared(strict);
	}
	
	public boolean isCompleted() {
		return isReleased() ? false : player.isCompleted();
	}
	
	public boolean hasError(boolean strict) {
		// A missing or released player counts as having an error.
		return isReleased() ? true : player.hasError(strict);
	}
	
	public long getCurrentPosition() {
		return isReleased() ? 0 : player.getPosition();
	}
	
	public long getDuration() {
		return isReleased() ? 0 : player.getDuration();
	}
	
	public int getVideoWidth() {
		return isReleased() ? 0 : player.getVideoWidth();
	}
	
	public int getVideoHeight() {
		return isReleased() ? 0 : player.getVideoHeight();
	}
	
	public boolean isIdle() {
		// True only for a live player with no strict error whose state is none of IDLE,
		// INITIALIZED or PLAYED, that is, preparing, prepared, playing, paused or stopped.
		return player != null && !player.isReleased() && !player.hasError(true) && !player.isIdle() && !player.isInitialized() && !player.isCompleted();
	}

	public static boolean isReleased() {
		return player == null || player.isReleased();
	}
	
	/**
	 * The listener is warned before the player is freed. The field is nulled before
	 * onAfterRelease, so isReleased() is already true there. The listener and pending flag are
	 * then cleared.
	 */
	public static void release() {
		if (!isReleased()) {

			activeListener.onBeforeReleasePlayer();
			player.release();
			player = null;
			
			activeListener.onAfterRelease();
			activeListener = null;
			
			resumePending = false;
		}
	}
	
	public void releaseWithVolume() {
		release();						
        // Saved after release, taken from the system music stream rather than from the volume
        // field.
        settings.saveVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	public void seekTo(int position) {
		if (!isReleased()) {
			player.seek(position);
		}
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}
	
	public int getDefaultVideoHeight() {
		return videoHeight;
	}
	
	public float getVolume() {
		return volume;
	}
	
	public void refreshVolume() {
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public void setVolume(float nVolume) {
		volume = nVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
	}
	
	public int getMaxVolume() {
		return maxVolume;
	}
	
	public float getBrightness() {
		return brightness;
	}
	
	public void setBrightness(float nBrightness) {
		brightness = nBrightness;
	}
	
	public Bitmap getCurrentFrame() {
		return player == null ? null : player.getCurrentFrame();
	}
	
	public boolean isStarted() {
		return started;
	}
	
	public boolean isControlsLocked() {
		return this.controlsLocked;
	}
	
	public void setControlsLocked(boolean locked) {
		this.controlsLocked = locked;
	}
	
	public boolean isAspectFit() {
		return aspectFit;
	}
	
	public void toggleAspectFit() {
		this.aspectFit = !this.aspectFit;
		// The new choice is persisted at once.
		settings.saveAspectFit(this.aspectFit);
	}

	public String getVideoPath() {
		return videoPath;
	}
	
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public PlayerSettings getSettings() {
		return settings;
	}
	
	public boolean isFullScreen() {
		return fullScreen;
	}
	
	public void setFullScreen(boolean on) {
		fullScreen = on;
	}
	
	/** 横屏全屏与竖屏之间切换 */
	public void toggleFullScreen() {
		fullScreen = !fullScreen;
		// Requests landscape when entering full screen and portrait when leaving, then notifies
		// the listener.
		activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		onScreenChanged();
	}

	/** 只听声音：不显示画面 */
	public void toggleListenMode() {
		listenMode = !listenMode;
		onScreenChanged();
	}

	public boolean isListenMode() {
		return listenMode;
	}

	public boolean isShowingControls() {
		return showingControls;
	}

	public boolean isPlayingUrl(String url) {
		// True only while playing and when the player's source matches url.
		return isPlaying() && isSourceOf(url);
	}

	/** 直播（不可定位）或回看 */
	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean isLive() {
		return live;
	}

	/** 从头重新播放当前地址 */
	public void restart() {
		if (player != null && !player.isReleased()) {
			// Resetting returns the player to IDLE, so play() below prepares it again instead of
			// resuming.
			player.reset();
		}
		play();
	}
}
