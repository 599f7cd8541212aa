/*
 * Plays a TV channel, a live or replay stream, a video or an album in one screen that switches
 * between a portrait mini player and a landscape full-screen player. onCreate reads the intent and
 * takes one of two paths. If a url was passed, it plays that url directly. Otherwise it asks the
 * service for details by content type, and the detail callbacks feed showDetail, then playUrl,
 * then startPlayback, which can run a fee check first and creates the player through startPlayer.
 * Player events return through the nested listener classes, and touch gestures on the screen
 * change brightness or volume or pick a new start time in time-range streams. The chosen layout
 * modes are stored in AppConfig and playback positions in PreferenceStore under a key built from
 * the url, so both survive later launches.
 */
package com.ng.activity.player;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.MyApplication;
import com.ng.R;
import com.ng.activity.player.fragments.AlbumFragment;
import com.ng.activity.player.fragments.LiveFragment;
import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;
import com.ng.core.AppConfig;
import com.ng.common.callback.SourceCallback;
import com.ng.common.manager.FavoriteResult;
import com.ng.activity.share.WeiboAuthResult;
import com.ng.custom.util.ValueCallback;
import com.ng.common.manager.FavoriteManager;
import com.ng.core.manager.UserSession;
import com.ng.superuser.SuperUserChecker;
import com.ng.loader.AsyncLoader;
import com.smc.pms.core.pojo.AlbumInfo;
import com.smc.pms.core.pojo.BroadcastChannel;
import com.smc.pms.core.pojo.FavoriteInfo;
import com.smc.pms.core.pojo.GatherVideo;
import com.smc.pms.core.pojo.OriginalVideo;
import com.smc.pms.core.pojo.UserInfo;
import com.smc.pms.core.pojo.VideoInfo;

import io.vov.vitamio.LibsChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.activity.customtitle.FragmentActActivity;
import org.ql.utils.ToastHelper;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.util.log.Logger;
import org.ql.utils.http.HttpResult;
import org.ql.utils.http.RequestCallback;
import org.ql.utils.storage.PreferenceStore;
import com.ng.custom.view.KeyboardLayout;
import org.ql.views.pagerindicator.TabPageIndicator;

import smc.ng.activity.player.ChannelStreamFilter;
import smc.ng.net.ApiRequest;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

public class BroadcastActivity extends FragmentActActivity implements
		SurfaceHolder.Callback, PlayerControlCallback {
	/**
	 * Display size is read once in onCreate, in whatever orientation the activity starts.
	 * setLayoutMode uses screenWidth as the portrait width and swaps the pair for full screen.
	 * These fields are static, so every instance shares them.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Height of the mini player's surface, taken from the listitem_height dimension.
	 */
	private static int miniHeight = 0;
	/**
	 * Intent extra. 2 and 3 keep the player full screen and make the switch button close the
	 * screen. 0 lets the first playback turn on sensor rotation.
	 */
	int screenOrientation = 0;
	String url = null;
	/**
	 * Set by DownloadFeeCheckCallback after a passed fee check so that download() goes ahead.
	 * While it is true, startPlayback skips its own fee check. It is cleared when startPlayback
	 * does run a fee check.
	 */
	boolean pendingDownload = false;
	int maxVolume;
	/**
	 * -1 means no volume gesture is running. The first scroll step stores the level at gesture
	 * start and ACTION_UP resets it. onDestroy reuses the field for the level handed to
	 * VolumeRestoreTask.
	 */
	int savedVolume = -1;
	/**
	 * Same scheme as savedVolume, but holding the window's screenBrightness fraction at gesture
	 * start.
	 */
	float savedBrightness = -1;
	boolean sinaShare = false;
	boolean tencentShare = false;
	/**
	 * True when the intent carried a url or a data uri. The screen then sends no detail request,
	 * stays full screen and builds its FragmentAdapter with content type -1.
	 */
	boolean urlMode = false;
	/**
	 * Set by PlayerActionHandler before a url is replayed. It makes startPlayback start 500 ms in
	 * and makes saveProgress skip saving. startPlayback clears it after one use.
	 */
	boolean reloading = false;
	private boolean isPush = false;
	boolean replay = false;
	int lastLayoutMode = -1;
	/**
	 * True while the current url carries begin and end times, which playUrl marks with videoId -2.
	 * It keeps the time-shift controls on and enables horizontal seek gestures.
	 */
	boolean timeRange = false;
	/**
	 * True during a horizontal seek gesture. PlaybackProgressHandler drops progress updates until
	 * ACTION_UP clears it.
	 */
	boolean seeking = false;
	/**
	 * Position in ms that PlaybackStateHandler seeks to once the player reports STATE_PLAYING,
	 * after which it is set to 0.
	 */
	long lastPosition = 0;
	/**
	 * Seconds since midnight of the begin time parsed by playUrl. seekTime is beginTime plus the
	 * offset chosen by the seek gesture.
	 */
	long beginTime;
	long seekTime;
	/**
	 * The whole begin value from the url in the form yyyy-MM-dd-HH:mm:ss. ACTION_UP parses it to
	 * build the new begin.
	 */
	private String beginTimeText;
	AudioManager audioManager;
	AsyncLoader asyncLoader;
	/**
	 * Intent extra. 1 means a fee check must pass before playback. FeeCheckCallback sets it to 0
	 * once the check passes.
	 */
	int feeFlag;
	private GestureDetector gestureDetector;
	private PlayerGestureListener gestureListener;
	public MiniPlayerController controller;
	private TabPageIndicator tabIndicator;
	public FullPlayerController overlayController;
	public BroadcastChannel channel;
	public AlbumInfo albumInfo;
	public VideoInfo videoInfo;
	public OriginalVideo originalVideo;
	public GatherVideo gatherVideo;
	private ImageLoader imageLoader;
	private String coverUrl;
	View favoriteButton;
	private int commentType;
	private String title;
	int videoId;
	/**
	 * Intent extra, default 1. 12 is treated as an album, 4 always gets a full player reset, and 2
	 * and 12 are checked and downloaded as 1.
	 */
	int contentType;
	public TextView headerText;
	public TextView subHeaderText;
	public View lastButton;
	public View nextButton;
	public View liveButton;
	private KeyboardLayout keyboardLayout;
	EditText commentInput;
	TextView hintView;
	View playerLayout;
	View miniLayout;
	View gesturePanel;
	View bottomBar;
	public VideoPlayer player;
	View coverView;
	ImageView posterView;
	ImageView gestureIcon;
	ImageView gestureBar;
	TextView titleView;
	private SurfaceView surfaceView;
	FragmentAdapter fragmentAdapter;
	private ViewPager viewPager;
	/**
	 * The listener objects are created once, each bound to this activity, so the same instances
	 * are attached to every new player.
	 */
	private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	private final PlayerListener playerListener = new PlayerActionHandler(this);
	private final StateListener stateListener = new PlaybackStateHandler(this);
	final ProgressListener eventListener = new PlaybackProgressHandler(this);
	final OnSourceListListener sourceListener = new SourceListHandler(this);
	private final ErrorListener errorListener = new PlaybackErrorHandler(this);
	int pendingCount = 0;
	private final View.OnTouchListener surfaceTouchListener = new SurfaceTouchListener(this);
	private final Handler touchHandler = new GesturePanelHandler(this);
	boolean controlsVisible = true;
	/**
	 * One-shot flag. The first startPlayback that turns on sensor rotation clears it.
	 */
	private boolean autoRotate = true;
	final Handler hideHandler = new ControlsHideHandler(this);
	private final RequestCallback broadcastCallback = new BroadcastDetailCallback(this);
	private final RequestCallback videoCallback = new VideoDetailCallback(this);
	private final RequestCallback originalCallback = new OriginalVideoDetailCallback(this);
	private final RequestCallback gatherCallback = new GatherVideoDetailCallback(this);
	private final RequestCallback albumCallback = new AlbumDetailCallback(this);

	/**
	 * Returns true so that it can sit inside the condition in onScroll and set the flag as a side
	 * effect.
	 */
	static boolean beginSeeking(BroadcastActivity activity) {
		activity.seeking = true;
		return true;
	}

	// Changes the window brightness relative to the value at gesture start
	static void adjustBrightness(BroadcastActivity activity, float delta) {
		// A negative savedBrightness means this is the first step of the gesture. The window's
		// screenBrightness is -1 when it does not override the system level, so both that and 0
		// start from 0.5.
		if (activity.savedBrightness < 0.0F) {
			activity.savedBrightness = activity.getWindow().getAttributes().screenBrightness;
			if (activity.savedBrightness <= 0.0F) {
				activity.savedBrightness = 0.5F;
			}
			if (activity.savedBrightness < 0.01F) {
				activity.savedBrightness = 0.01F;
			}
			activity.gestureIcon.setImageResource(R.drawable.gesture_brightness);
			activity.gesturePanel.setVisibility(View.VISIBLE);
		}
		// The new value is the gesture-start value plus delta, clamped to 0.01..1.0 so it stays
		// above zero. For example, 0.5 + 0.3 gives 0.8, and with a 200 px gesture_bar_bg the bar
		// becomes 160 px wide.
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		attributes.screenBrightness = activity.savedBrightness + delta;
		if (attributes.screenBrightness > 1.0F) {
			attributes.screenBrightness = 1.0F;
		} else if (attributes.screenBrightness < 0.01F) {
			attributes.screenBrightness = 0.01F;
		}
		activity.getWindow().setAttributes(attributes);
		ViewGroup.LayoutParams layoutParams = activity.gestureBar.getLayoutParams();
		float barWidth = activity.findViewById(R.id.gesture_bar_bg).getLayoutParams().width;
		layoutParams.width = (int) (attributes.screenBrightness * barWidth);
		activity.gestureBar.setLayoutParams(layoutParams);
	}

	static void applyLoading(BroadcastActivity activity, boolean loading) {
		activity.updateControls(loading);
	}

	// Changes the music stream volume relative to the value at gesture start
	static void adjustVolume(BroadcastActivity activity, float delta) {
		// The first step of a volume gesture records the current music volume and shows the panel
		// with the volume icon.
		if (activity.savedVolume == -1) {
			activity.savedVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (activity.savedVolume < 0) {
				activity.savedVolume = 0;
			}
			activity.gestureIcon.setImageResource(R.drawable.gesture_volume);
			activity.gesturePanel.setVisibility(View.VISIBLE);
		}
		// delta is a fraction of the full range. For example, with maxVolume 15, savedVolume 5 and
		// delta 0.2, the volume is 3 + 5 = 8 after clamping to 0..15, and a 150 px background
		// gives a bar of 8 * 150 / 15 = 80 px. The cast truncates, so a delta below 1/maxVolume
		// changes nothing.
		int volume = (int) (activity.maxVolume * delta) + activity.savedVolume;
		if (volume > activity.maxVolume) {
			volume = activity.maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		ViewGroup.LayoutParams layoutParams = activity.gestureBar.getLayoutParams();
		layoutParams.width = volume * activity.findViewById(R.id.gesture_bar_bg).getLayoutParams().width / activity.maxVolume;
		activity.gestureBar.setLayoutParams(layoutParams);
		// Keeps the full-screen controls visible for 3 s while the volume changes.
		activity.overlayController.showControls(3000, false);
	}

	static void applyTitle(BroadcastActivity activity, String title) {
		activity.setTitle(title);
	}

	/**
	 * Returns true so that callers can test the result. PlayerActionHandler calls it just before
	 * playUrl.
	 */
	static boolean requestReload(BroadcastActivity activity) {
		activity.reloading = true;
		return true;
	}

	static boolean leaveTimeRange(BroadcastActivity activity) {
		activity.timeRange = false;
		return false;
	}

	/**
	 * Writes the title into the video_title view inside playerLayout and into the first
	 * video_title found in the activity. The stored title is also what a new favorite records.
	 */
	private void setTitle(final String title) {
		this.title = title;
		((TextView) playerLayout
				.findViewById(R.id.video_title)).setText(title);
		((TextView) this.findViewById(R.id.video_title)).setText(title);
	}

	/**
	 * Keeps the loading indicators of both controllers in step.
	 */
	private void updateControls(final boolean b) {
		controller.setLoading(b);
		overlayController.setLoading(b);
	}

	/**
	 * Stores the position under "seekto_" plus url, the same key showDetail reads back. Nothing is
	 * saved while reloading, for content type 4, with no started player, or at position 0.
	 */
	private void saveProgress() {
		if (!reloading && contentType != 4 && player != null
				&& player.isStarted()) {
			final long i = player.getCurrentPosition();
			if (i > 0L) {
				final PreferenceStore sharedPreference = new PreferenceStore(this);
				sharedPreference.putLong("seekto_" + url, i);
				sharedPreference.commit();
			}
		}
	}

	/**
	 * Plays url on the current player unless a fee check has to pass first. In that case the
	 * method returns at once and FeeCheckCallback calls it again later.
	 */
	final void startPlayback() {
		// b ends true only when pendingDownload is false, feeFlag is 1 and the billing mode is 1.
		// For example, feeFlag 1 with billing mode 0 plays directly. The non-short-circuit | means
		// getBillingMode is always called.
		boolean b = !pendingDownload;
		if (!(feeFlag == 1) | !b) {
			b = false;
		}
		if (!(AppConfig.getBillingMode(this) == 1)
				| !b) {
			b = false;
		}
		if (b) {
			setPlayButtons(false);
			pendingDownload = false;
			// feeFlag is always 1 in this branch. Content types 2 and 12 are checked as 1.
			// FeeCheckCallback sets feeFlag to 0 and calls back in, so the second call takes the
			// play branch.
			if (feeFlag == 1) {
				int n;
				if ((n = contentType) == 2 || n == 12) {
					n = 1;
				} else {
					n = contentType;
				}
				SuperUserChecker
						.check(this, videoId, n,
								new FeeCheckCallback(this));
			}
		} else {
			// Creates the player here when surfaceCreated has not already made one.
			if (player == null) {
				startPlayer();
			}
			// Sensor rotation is turned on at most once, only for non-url sessions launched with
			// screenOrientation 0, and only when asyncLoader allows auto-rotation.
			if (autoRotate) {
				if (!urlMode) {
					if (screenOrientation == 0
							&& asyncLoader.isAutoRotateEnabled()) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						autoRotate = false;
					}
				}
			}
			// Time-shift controls stay on only while a time-range url is playing.
			if (!timeRange) {
				overlayController
						.setTimeShiftMode(false);
				controller.setTimeShiftMode(false);
			}
			try {
				// Type 4 always gets a full reset, so the same url is prepared again rather than
				// carried on.
				if (4 == contentType) {
					if ((player != null) && (player.isPlaying())) {
						player.pause();
					}
					player.reset();
				}
				// A player already on this url keeps its state and only loses the loading
				// indicator. Otherwise the source is rebuilt with the state and error listeners
				// attached, prepared asynchronously, and shown as loading until
				// PlaybackStateHandler sees STATE_PLAYING. Exceptions are printed and the method
				// still goes on to start the player.
				if (player.isSameSource(url) && 4 != contentType) {
					updateControls(false);
				} else {
					player.pause();
					player.reset();
					if ((player instanceof ReloadablePlayer)) {
						((ReloadablePlayer) player).reloading = true;
					}
					player.setDataSource(url, videoId,
							contentType);
					player.setOnSourceListListener(null);
					player.setStateListener(stateListener);
					player.setErrorListener(errorListener);
					player.prepareAsync();
					updateControls(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// defaultCode is null while playing and "00000" after onPlayButtonClick stops the
			// player. The middle page is refreshed so that it picks up the change.
			FragmentAdapter.defaultCode = null;
			if (!urlMode) {
				fragmentAdapter.refreshFragment(fragmentAdapter.getCount() / 2);
			}
			// On reload, playback resumes 500 ms in. SystemPlayer is seeked before start,
			// while other players are started first and then seeked.
			if (reloading) {
				if (!(player instanceof SystemPlayer)) {
					player.start();
					player.seekTo(500);
				} else {
					player.seekTo(500);
					player.start();
				}
			} else {
				player.start();
			}
			// reloading applies to one start only. The play buttons are then set to their true
			// state.
			reloading = false;
			setPlayButtons(true);
		}
	}

	public final void hideHeaders() {
		if (headerText != null) {
			headerText.setVisibility(View.GONE);
		}
		if (subHeaderText != null) {
			subHeaderText.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the two-argument form with the orientation request on.
	 */
	public final void setLayoutMode(final int layoutMode) {
		this.setLayoutMode(layoutMode, true);
	}

	/**
	 * Modes 1 and 2 are the portrait mini player and modes 11 to 13 the full-screen player.
	 * requestOrientation is false when the orientation has already changed, so it is not requested
	 * again.
	 */
	public final void setLayoutMode(final int layoutMode,
			final boolean requestOrientation) {
		// Both controllers' bars are hidden before switching. Callers such as onKeyDown and
		// onSwitchPlayerButtonClick set the play buttons again afterwards.
		controller.hideControls();
		overlayController
				.hideControls();
		switch (layoutMode) {
		case 1: {
			if (requestOrientation) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			miniLayout.setVisibility(View.VISIBLE);
			playerLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			// Mode 1 fills the screen width at miniHeight whatever the video's shape, and stores 1
			// as the mini layout.
			surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
					screenWidth, miniHeight));
			AppConfig.getConfig(this).putInt(
					"miniPlayerLayout",
					layoutMode);
			break;
		}
		case 2: {
			if (requestOrientation) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			miniLayout.setVisibility(View.VISIBLE);
			playerLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			// Mode 2 keeps the aspect ratio. The width is miniHeight * videoWidth / videoHeight,
			// centred by leftMargin. For example, with miniHeight 200, a 1280x720 video and
			// screenWidth 720, the width is 355 and the margin is 182. If the video width is still
			// 0, the surface keeps its old size.
			if (player.getVideoWidth() != 0) {
				final int width = (int) (miniHeight * (player.getVideoWidth() * 1.0 / player
						.getVideoHeight()));
				final RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
						width, miniHeight);
				surfaceLayoutParams.leftMargin = (screenWidth - width) / 2;
				surfaceView.setLayoutParams(surfaceLayoutParams);
			}
			AppConfig.getConfig(this).putInt(
					"miniPlayerLayout",
					layoutMode);
			break;
		}
		case 11: {
			// Mode 11 stretches the surface over the whole landscape screen, using the swapped
			// screen size for width and height.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			miniLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
			if (requestOrientation) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
					screenHeight, screenWidth));
			AppConfig.getConfig(this).putInt("playerLayout",
					layoutMode);
			break;
		}
		case 12: {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			playerLayout.setVisibility(View.VISIBLE);
			miniLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			if (requestOrientation) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// Mode 12 fits the height. The surface is screenWidth high and screenWidth *
			// videoWidth / videoHeight wide, centred across screenHeight. For example, a 640x480
			// video with screenWidth 720 gives a width of 960, and with screenHeight 1280 a left
			// margin of 160.
			if (player.getVideoWidth() != 0) {
				final int width = (int) (screenWidth * (player.getVideoWidth() * 1.0 / player
						.getVideoHeight()));
				final RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
						width, screenWidth);
				surfaceLayoutParams.leftMargin = (screenHeight - width) / 2;
				surfaceView.setLayoutParams(surfaceLayoutParams);
			}
			AppConfig.getConfig(this).putInt("playerLayout",
					layoutMode);
			break;
		}
		case 13: {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			playerLayout.setVisibility(View.VISIBLE);
			miniLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			if (requestOrientation) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// Mode 13 fits the width. The surface is screenHeight wide and screenHeight *
			// videoHeight / videoWidth high, with equal top and bottom margins. For example, 1280
			// * 480 / 640 = 960 against a 720 screen gives margins of -120, which crops the top
			// and bottom.
			if (player.getVideoWidth() != 0) {
				final int height = (int) (screenHeight * (player.getVideoHeight() * 1.0 / player
						.getVideoWidth()));
				final RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
						screenHeight, height);
				surfaceLayoutParams.topMargin = (screenWidth - height) / 2;
				surfaceLayoutParams.bottomMargin = (screenWidth - height) / 2;
				Logger.log("h-->" + height);
				Logger.log("top-->" + surfaceLayoutParams.topMargin);
				surfaceView.setLayoutParams(surfaceLayoutParams);
			}
			AppConfig.getConfig(this).putInt("playerLayout",
					layoutMode);
			break;
		}
		default:
			break;
		}
		// The surface buffer is set to the video's own size, so the view scales it into the layout
		// chosen above. Both controllers are then told the new mode; onSwitchLayout reads it back
		// from them.
		surfaceView.getHolder().setFixedSize(player.getVideoWidth(), player.getVideoHeight());
		controller.setLayoutMode(layoutMode);
		overlayController.setLayoutMode(layoutMode);
	}

	/**
	 * A null url leaves the current cover and coverUrl unchanged. coverUrl is also used for
	 * sharing and favorites.
	 */
	public final void loadCover(String coverUrl) {
		if (coverUrl == null) {
			return;
		}
		this.coverUrl = coverUrl;
		final int dimensionPixelSize = this.getResources()
				.getDimensionPixelSize(R.dimen.listitem_height);
		// CoverLoadCallback receives the poster view, whether to resize it (every type but 4) and
		// the target height. When loadBitmap returns a bitmap at once, it is applied here.
		final Bitmap bitmap = imageLoader.loadBitmap(
				coverUrl,
				new CoverLoadCallback(posterView, contentType != 4, dimensionPixelSize));
		if (bitmap != null) {
			if (contentType != 4) {
				final int width = bitmap.getWidth();
				final int height = bitmap.getHeight();
				final ViewGroup.LayoutParams layoutParams = posterView
						.getLayoutParams();
				layoutParams.height = dimensionPixelSize;
				// Resizes to the target height while keeping the bitmap's shape. For example, a
				// height of 120 and a 300x200 bitmap give a width of 180.
				layoutParams.width = dimensionPixelSize * width / height;
				posterView.setLayoutParams(layoutParams);
			}
			posterView.setImageBitmap(bitmap);
		} else if (contentType != 4) {
			posterView.setImageResource(R.drawable.poster_default);
		}
	}

	@Override
	public final void playUrl(String url, int videoId) {
		// A positive videoId replaces the stored one. -2 marks a time-range url and keeps the
		// previous id, which is still the one passed to the controllers.
		if (videoId > 0) {
			this.videoId = videoId;
		}
		// Saves the position of the url that is playing before url is replaced, and resets the
		// player so startPlayback prepares the new source.
		if (player != null) {
			if (player != null && player.isPlaying()) {
				saveProgress();
				player.pause();
			}
			player.reset();
		}
		this.url = url;
		if (videoId == -2) {
			timeRange = true;
			// begin runs from just after "begin=" up to the next '&', so a begin without a
			// following '&' does not parse.
			int index = url.indexOf("begin=");
			String startTime = url.substring(
					index + 6,
					index
							+ url.substring(index).indexOf("&"));
			beginTimeText = startTime;
			index = url.indexOf("end=");
			String endTime = null;
			// end runs to the next '&', or to the end of the url when none follows. It is passed
			// on to the controllers as text.
			if (url.substring(index).indexOf("&") > 0) {
				endTime = url.substring(
						index + 4,
						index
								+ url.substring(index).indexOf(
										"&"));
			} else {
				endTime = url
						.substring(index + 4);
			}
			// Only the part after the last '-' is used. For example, "12:30:15" gives 12 * 3600 +
			// 30 * 60 + 15 = 45015 seconds.
			startTime = startTime.substring(startTime.lastIndexOf("-") + 1);
			endTime = endTime.substring(endTime.lastIndexOf("-") + 1);
			long time = Long.valueOf(startTime.substring(0, 2)) * 3600
					+ Long.valueOf(startTime.substring(3, 5)) * 60;
			beginTime = Long.valueOf(startTime.substring(6)) + time;
			controller.setTimeShiftMode(true);
			overlayController
					.setTimeShiftMode(true);
			// Both controllers get time-shift mode plus the begin seconds and the end text, and
			// each passes this.videoId and the url.
			controller.setPlayInfo(true, true, beginTime,
					endTime, this.videoId, url, true);
			overlayController.setPlayInfo(true,
					true, beginTime, endTime,
					this.videoId, url, true);
			startPlayback();
		} else {
			// Plain urls clear time-range mode and send no begin or end.
			timeRange = false;
			controller.setTimeShiftMode(false);
			controller.setPlayInfo(true, false, 0L,
					null, this.videoId, url, true);
			overlayController.setPlayInfo(true,
					false, 0L, null,
					this.videoId, url, true);
			startPlayback();
		}
	}

	/**
	 * true shows the icon_player_play images on both play buttons. false shows the pause images
	 * and also clears the loading indicators.
	 */
	public final void setPlayButtons(boolean playing) {
		if (playing) {
			((ImageButton) findViewById(R.id.btn_play))
					.setImageResource(R.drawable.icon_player_play);
			((ImageButton) findViewById(R.id.btn_play_mini))
					.setImageResource(R.drawable.icon_player_play_mini);
		} else {
			((ImageButton) findViewById(R.id.btn_play))
					.setImageResource(R.drawable.icon_player_pause);
			((ImageButton) findViewById(R.id.btn_play_mini))
					.setImageResource(R.drawable.icon_player_pause_mini);
			updateControls(false);
		}
	}

	/**
	 * id 1 takes the channel's live streams and id 2 its replay streams, through
	 * ChannelStreamFilter. When the filter returns null, a no-resource toast appears and the
	 * result is false. Every other case, including an empty list or another id, returns true. With
	 * no callback, the selector's current url is played through the mini controller. With a
	 * callback, the choice is left to SourceSelector.select.
	 */
	public final boolean selectSource(int id,
			SourceCallback sourceCallback) {
		boolean selectedRate = false;
		switch (id) {
		case 1: {
			List<Map<String, String>> mapList = ChannelStreamFilter.getStreamsByType(
					channel, id);
			if (mapList != null) {
				controller.setSourceList(mapList);
				overlayController.setSourceList(mapList);
				if (mapList.size() > 0) {
					if (sourceCallback == null) {
						url = SourceSelector.instance.getSelectedUrl();
						controller.playSelectedSource();
					} else {
						SourceSelector.instance.select(this, sourceCallback);
					}
				}
			} else {
				ToastHelper.show(this, "抱歉，暂无此资源");
				return selectedRate;
			}
			break;
		}
		case 2: {
			List<Map<String, String>> mapList = ChannelStreamFilter.getStreamsByType(
					channel, id);
			if (mapList != null) {
				controller.setSourceList(mapList);
				overlayController.setSourceList(mapList);
			} else {
				ToastHelper.show(this, "抱歉，暂无此资源");
				return selectedRate;
			}
			Logger.log("过滤回看资源" + mapList.size());
			if (mapList.size() > 0) {
				if (sourceCallback == null) {
					url = SourceSelector.instance.getSelectedUrl();
					controller.playSelectedSource();
				} else {
					SourceSelector.instance.select(this, sourceCallback);
				}
			}
			break;
		}
		default:
			break;
		}
		return true;
	}

	/**
	 * Builds a fresh player for the current url and binds it to both controllers. Any earlier
	 * player is released first, so only one is ever held.
	 */
	public final void startPlayer() {
		// Sends the system music player's pause command before taking over audio.
		Intent intent = new Intent(
				"com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
		if (player != null) {
			player.release();
		}
		// VideoPlayerFactory picks the player class from the url. The progress and player
		// listeners are attached here, while startPlayback adds the state and error listeners for
		// each source.
		player = VideoPlayerFactory.create(this, url);
		player.setProgressListener(eventListener);
		player.setPlayerListener(playerListener);
		player.initialize();
		surfaceView.getHolder().setFormat(1);
		player.setDisplay(surfaceView.getHolder());
		// The controllers stop polling the old player before being bound to the new one.
		if (controller != null) {
			controller.stopUpdating();
		}
		if (overlayController != null) {
			overlayController.stopUpdating();
		}
		controller.bindPlayer(player, this);
		overlayController.bindPlayer(player,
				this);
	}

	@Override
	public final void download() {
		// In charge mode 1 the download goes ahead only once pendingDownload is set. Otherwise a
		// fee check runs first. The toast appears only in the other charge mode. An album's
		// episode (2, 12) is checked and kept as a video (1), as playing it is.
		int n = contentType == 2 || contentType == 12 ? 1 : contentType;
		if (AppConfig.getBillingMode(this) == 1) {
			// After a passed check, DownloadFeeCheckCallback sets pendingDownload and calls back
			// in here, which then takes this branch.
			if (pendingDownload) {
				AppConfig.download(this, url,
						titleView.getText().toString(),
						n, videoId);
			} else {
				SuperUserChecker
						.check(this, videoId, n,
								new DownloadFeeCheckCallback(
										this));
			}
		} else if (AppConfig
				.download(this, url,
						titleView.getText().toString(),
						n, videoId)) {
			ToastHelper.show(this, "节目开始下载！");
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void lastOne(View view) {
		// Previous and next work only for albums (12). The album page must sit at index 1 of the
		// adapter.
		if (12 == contentType) {
			((AlbumFragment) fragmentAdapter.getFragments().get(1)).playPrevious();
		}
	}

	@Override
	public void nextOne(View view) {
		if (12 == contentType) {
			((AlbumFragment) fragmentAdapter.getFragments().get(1)).playNext();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back: {
			finish();
			break;
		}
		case R.id.gotolive: {
			// Going back to live hides the button and selects a live source. LiveSourceCallback
			// then plays it with the channel's id, and the middle live page is shown and
			// refreshed. The cover switches to the channel logo.
			liveButton.setVisibility(View.GONE);
			selectSource(1, new LiveSourceCallback(this));
			ToastHelper.show(this, "已到直播模式！");
			viewPager.setCurrentItem(fragmentAdapter.getCount() / 2);
			fragmentAdapter.refreshFragment(fragmentAdapter.getCount() / 2);
			LiveFragment liveFragment = (LiveFragment) fragmentAdapter
					.getFragments().get(fragmentAdapter.getCount() / 2);
			liveFragment.refresh();

			loadCover(channel.getChannelLogo());
			break;
		}
		case R.id.btn_comment: {
			// The 2-character minimum applies only to plain comments. A report reason, commentType
			// 1 or 2, can be sent with a shorter text.
			if (commentInput.getText().length() < 2 && commentType == 0) {
				ToastHelper.show(this, "请认真填写评论内容！");
				break;
			}
			if (AppConfig
					.submitComment(this,
							commentInput.getText().toString(),
							commentType, videoId,
							contentType, commentInput)) {
				// After a successful submit, the input is disabled. For a logged-in user, the text
				// "#title#comment" is also posted to each weibo platform whose share flag is on.
				commentInput.setEnabled(false);
				if (UserSession.getInstance()
						.getCurrentUser() != null) {
					final String s = "#"
							+ titleView.getText().toString() + "#"
							+ commentInput.getText().toString();
					if (sinaShare) {
						AppConfig.shareToWeibo(this, videoId,
								contentType, s, coverUrl,
								WeiboPlatform.SINA_WEIBO,
								new SinaShareCallback(this));
					}
					if (tencentShare) {
						AppConfig.shareToWeibo(this, videoId,
								contentType, s, coverUrl,
								WeiboPlatform.TENCENT_WEIBO,
								new TencentShareCallback(this));
					}
				}
				((InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								view.getWindowToken(), 0);
			}
			break;
		}
		// text1 and text2 act as mutually exclusive toggles. Tapping the selected one sets
		// commentType back to 0, and tapping the other selects it and resets the first one's
		// background.
		case R.id.text1: {
			findViewById(R.id.text2).setBackgroundResource(
					R.drawable.comment_reason_selector);
			if (commentType == 1) {
				commentType = 0;
				findViewById(R.id.text1).setBackgroundResource(
						R.drawable.report_reason_selector);
			} else {
				findViewById(R.id.text1).setBackgroundResource(
						R.drawable.report_reason_press);
				commentType = 1;
			}
			break;
		}
		case R.id.text2: {
			findViewById(R.id.text1).setBackgroundResource(
					R.drawable.report_reason_selector);
			if (commentType == 2) {
				commentType = 0;
				findViewById(R.id.text2).setBackgroundResource(
						R.drawable.comment_reason_selector);
			} else {
				findViewById(R.id.text2).setBackgroundResource(
						R.drawable.comment_reason_press);
				commentType = 2;
			}
			break;
		}
		case R.id.shareSina: {
			WeiboAuthManager weiboAuthManager = new WeiboAuthManager(this);
			UserInfo currentUser = UserSession.getInstance().getCurrentUser();
			// Authorization starts only for a logged-in user not yet authorized on that platform.
			// The flag flips either way, and SinaAuthCallback.onUnbound turns it back off. The
			// Tencent case below works the same way.
			if (currentUser != null
					&& !weiboAuthManager.isAuthorized(currentUser.getId(),
							WeiboPlatform.SINA_WEIBO)) {
				weiboAuthManager.authorize(currentUser.getId(),
						WeiboPlatform.SINA_WEIBO, new SinaAuthCallback(this));
			}
			sinaShare = !sinaShare;
			if (sinaShare) {
				findViewById(R.id.shareSina).setBackgroundResource(R.drawable.sina_share_icon);
			} else {
				findViewById(R.id.shareSina).setBackgroundResource(R.drawable.sina_share_icon_unselect);
			}
			break;
		}
		case R.id.shareTencent: {
			WeiboAuthManager weiboAuthManager = new WeiboAuthManager(this);
			UserInfo currentUser = UserSession.getInstance().getCurrentUser();
			if (currentUser != null
					&& !weiboAuthManager.isAuthorized(currentUser.getId(),
							WeiboPlatform.TENCENT_WEIBO)) {
				weiboAuthManager.authorize(currentUser.getId(),
						WeiboPlatform.TENCENT_WEIBO, new TencentAuthCallback(this));
			}
			tencentShare = !tencentShare;
			if (tencentShare) {
				findViewById(R.id.shareTencent).setBackgroundResource(R.drawable.tencent_share_icon);
			} else {
				findViewById(R.id.shareTencent).setBackgroundResource(R.drawable.tencent_share_icon_unselect);
			}
			break;
		}
		case R.id.header_share: {
			String liveInfo = fragmentAdapter.getLiveInfo();
			// Without live info the share text has three parts; with it, five parts that put the
			// programme name between the brackets. A logged-out user is sent as userId -1.
			String[] contents = "".equals(liveInfo) ? new String[] { "翼TV",
					titleView.getText().toString(), "正在直播" } : new String[] {
					"翼TV", titleView.getText().toString(), "正在直播《", liveInfo, "》" };
			UserInfo currentUser = UserSession.getInstance().getCurrentUser();
			int userId = currentUser != null ? currentUser.getId() : -1;
			ShareContent shareContent = new ShareContent(contents, coverUrl,
					userId, videoId, contentType);
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("shareContent", shareContent);

			startActivity(intent);
			break;
		}
		case R.id.favorite_icon: {
			// Tag true means already a favorite, so the item is removed. The icon changes before
			// the request returns. Adding needs a logged-in user, while removing does not. Each
			// callback receives the button, an add flag and the drawable of the opposite state.
			if (favoriteButton.getTag() != null
					&& ((Boolean) favoriteButton.getTag())) {// 已经收藏过
				favoriteButton.setBackgroundResource(R.drawable.book_selector);
				FavoriteManager.getInstance().removeFavorite(
						BroadcastActivity.this,
						videoId,
						contentType,
						new FavoriteRemoveCallback(this));
				break;
			}
			if (UserSession.getInstance().getCurrentUser() != null) {

				int userId = UserSession.getInstance()
						.getCurrentUser()
						.getId();
				favoriteButton.setBackgroundResource(R.drawable.fav_selector);
				FavoriteInfo info = new FavoriteInfo(title, userId,
						videoId, contentType, coverUrl);
				FavoriteManager.getInstance().addFavorite(
						BroadcastActivity.this, info,
						new FavoriteAddCallback(this));
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration selectedCopy) {
		super.onConfigurationChanged(selectedCopy);
		if (!urlMode) {
			if (screenOrientation != 2) {
				if (screenOrientation != 3) {
					if (player != null
							&& player.isStarted()) {
						if (getResources().getConfiguration().orientation == 2) {
							setLayoutMode(
									AppConfig
											.getConfig(this)
											.getInt("playerLayout"), false);
							hideHandler.removeMessages(0);
						} else if (getResources().getConfiguration().orientation == 1) {
							setLayoutMode(1, false);
							hideHandler.sendEmptyMessageDelayed(0, 3000L);
						}
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup depends on the Vitamio library check. When it fails, no view, controller or
		// receiver is set up.
		if (LibsChecker.checkVitamioLibs(this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			initCustomTitle(new int[] { -16 });
			setContentView(R.layout.broadcast);

			imageLoader = new ImageLoader(this);
			UserInfo user = UserSession.getInstance().getCurrentUser();
			if (user != null) {
				user.getId();
			}
			Application application = this.getApplication();
			asyncLoader = new AsyncLoader(application);
			// 解析启动此页面的intent内容
			videoId = getIntent().getIntExtra("videoId", 1);
			screenOrientation = getIntent().getIntExtra("screenOrientation", 0);
			replay = getIntent().getBooleanExtra("replay", false);
			url = getIntent().getStringExtra("url");
			// A url extra wins. Otherwise the intent's data uri is used, and either one turns on
			// urlMode.
			if (TextUtils.isEmpty(url)) {
				if (getIntent().getData() != null) {
					url = getIntent().getData().toString();
				}
			}
			if (url != null) {
				urlMode = true;
			}
			contentType = getIntent().getIntExtra("contentType", 1);
			feeFlag = getIntent().getIntExtra("feeFlag", 0);
			isPush = getIntent().getBooleanExtra("isPush", false);
			Display display = getWindowManager().getDefaultDisplay();
			screenHeight = display.getHeight();
			screenWidth = display.getWidth();
			miniHeight = getResources().getDimensionPixelSize(
					R.dimen.listitem_height);
			View controlPanel = findViewById(R.id.playcontrol_panel);
			controller = new MiniPlayerController(this, controlPanel);
			controlPanel = findViewById(R.id.playcontrol_overlay_panel);
			overlayController = new FullPlayerController(this, controlPanel, surfaceView);
			overlayController.setAnchorView(findViewById(R.id.player_container));
			// "00000" is kept until startPlayback sets null.
			FragmentAdapter.defaultCode = "00000";
			headerText = (TextView) findViewById(R.id.header_title);
			lastButton = findViewById(R.id.last);
			nextButton = findViewById(R.id.next);
			liveButton = findViewById(R.id.gotolive);
			viewPager = (ViewPager) findViewById(R.id.pager);
			tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
			commentInput = (EditText) findViewById(R.id.comment_input);
			gesturePanel = findViewById(R.id.gesture_panel);
			gestureIcon = (ImageView) findViewById(R.id.gesture_icon);
			gestureBar = (ImageView) findViewById(R.id.gesture_bar);
			playerLayout = findViewById(R.id.player_layout);
			miniLayout = findViewById(R.id.mini_player_layout);
			bottomBar = findViewById(R.id.bottom_bar);
			titleView = (TextView) findViewById(R.id.video_title);
			subHeaderText = (TextView) miniLayout
					.findViewById(R.id.sub_title);
			hintView = (TextView) findViewById(R.id.hint);
			this.surfaceView = (SurfaceView) findViewById(R.id.surface);
			surfaceView.setOnTouchListener(surfaceTouchListener);
			surfaceView.getHolder().addCallback(this);
			// Orientation 2 uses the full-screen cover views, and every other value uses the mini
			// ones.
			if (screenOrientation == 2) {
				posterView = (ImageView) findViewById(R.id.posterfull_image);
				coverView = findViewById(R.id.posterfull_layout);
			} else {
				posterView = (ImageView) findViewById(R.id.poster_image);
				coverView = findViewById(R.id.poster_layout);
			}
			// Type 4 shows the playback icon as the cover background, with the poster emptied and
			// sized to the icon dimensions.
			if (contentType == 4) {
				coverView.setBackgroundResource(R.drawable.playback_ico);
				posterView.setImageBitmap(null);
				ViewGroup.LayoutParams layoutParams = posterView
						.getLayoutParams();
				layoutParams.width = (this.getResources()
						.getDimensionPixelSize(R.dimen.playback_ico_width));
				layoutParams.height = (this.getResources()
						.getDimensionPixelSize(R.dimen.playback_ico_height));
				posterView.setLayoutParams(layoutParams);
			}
			coverView.setOnTouchListener(new CoverTouchListener(this));
			coverView.setVisibility(View.VISIBLE);
			favoriteButton = findViewById(R.id.favorite_icon);
			// In url mode, the adapter gets content type -1 instead of the real one.
			if (urlMode) {
				FragmentManager fm = getSupportFragmentManager();
				this.fragmentAdapter = new FragmentAdapter(fm, this, this.videoId, -1, this);
			} else {
				FragmentManager fm = getSupportFragmentManager();
				this.fragmentAdapter = new FragmentAdapter(fm, this, this.videoId, contentType, this);
			}

			viewPager.setAdapter(fragmentAdapter);
			fragmentAdapter.notifyDataSetChanged();
			viewPager.setOffscreenPageLimit(100);
			tabIndicator.setViewPager(viewPager);
			// Type 4 opens on the middle tab, the same index that startPlayback and the live
			// button refresh. Other types open on the first tab.
			if (4 == contentType) {
				viewPager.setCurrentItem(fragmentAdapter.getCount() / 2);
				tabIndicator.setCurrentItem(fragmentAdapter.getCount() / 2);
			} else {
				viewPager.setCurrentItem(0);
				tabIndicator.setCurrentItem(0);
			}
			tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
			if (player != null && player.isPlaying()) {
				player.pause();
			}
			// Without a url, one detail request is sent by type: 1 video, 7 original, 9 gather, 12
			// album, and any other value broadcast. Each request sends id as text and contentType,
			// plus push=1 for pushed launches. Loading stays on until the callback clears it.
			if (!urlMode) {
				switch (contentType) {
				case 1: {
					updateControls(true);
					ApiRequest req = new ApiRequest(this);
					req.setUrl(AppConfig.getServiceUrl("/pms-service/video/video_detail"));
					Map<String, Object> reqParams = new HashMap<String, Object>();
					reqParams.put("id", String.valueOf(videoId));
					reqParams.put("contentType", this.contentType);
					if (isPush) {
						reqParams.put("push", "1");
					}
					req.setParams(reqParams);
					req.send(videoCallback);
					break;
				}
				case 7: {
					updateControls(true);
					ApiRequest req = new ApiRequest(this);
					req.setUrl(AppConfig.getServiceUrl("/pms-service/original/video_detail"));
					Map<String, Object> reqParams = new HashMap<String, Object>();
					reqParams.put("id", String.valueOf(videoId));
					reqParams.put("contentType", this.contentType);
					if (isPush) {
						reqParams.put("push", "1");
					}
					req.setParams(reqParams);
					req.send(originalCallback);
					break;
				}
				case 9: {
					updateControls(true);
					ApiRequest req = new ApiRequest(this);
					req.setUrl(AppConfig.getServiceUrl("/pms-service/gather/video/video_detail"));
					Map<String, Object> reqParams = new HashMap<String, Object>();
					reqParams.put("id", String.valueOf(videoId));
					reqParams.put("contentType", this.contentType);
					if (isPush) {
						reqParams.put("push", "1");
					}
					req.setParams(reqParams);
					req.send(gatherCallback);
					break;
				}
				case 12: {
					// Albums start with next enabled and last disabled. Every other type has both
					// disabled.
					findViewById(R.id.next).setEnabled(true);
					findViewById(R.id.last).setEnabled(false);
					updateControls(true);
					ApiRequest req = new ApiRequest(this);
					req.setUrl(AppConfig.getServiceUrl("/pms-service/album/album_detail"));
					Map<String, Object> reqParams = new HashMap<String, Object>();
					reqParams.put("id", String.valueOf(videoId));
					reqParams.put("contentType", this.contentType);
					if (isPush) {
						reqParams.put("push", "1");
					}
					req.setParams(reqParams);
					req.send(albumCallback);
					break;
				}
				default: {
					findViewById(R.id.next).setEnabled(false);
					findViewById(R.id.last).setEnabled(false);
					updateControls(true);
					ApiRequest req = new ApiRequest(this);
					req.setUrl(AppConfig
							.getServiceUrl("/pms-service/broadcast/broadcast_detail"));
					Map<String, Object> reqParams = new HashMap<String, Object>();
					reqParams.put("id", String.valueOf(videoId));
					reqParams.put("contentType", this.contentType);
					if (isPush) {
						reqParams.put("push", "1");
					}
					req.setParams(reqParams);
					req.send(broadcastCallback);
					break;
				}
				}
			}
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The gesture listener drives onTouchEvent through gestureDetector, using audioManager
			// and maxVolume for its volume steps.
			gestureListener = new PlayerGestureListener(this, (byte) 0);
			gestureDetector = new GestureDetector(BroadcastActivity.this,
					gestureListener);
			keyboardLayout = (KeyboardLayout) findViewById(R.id.layout);
			keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
			if (urlMode) {
				// Url mode goes straight to landscape full screen with download, previous and next
				// disabled. surfaceCreated later sets mode 12.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				playerLayout.setVisibility(View.VISIBLE);
				miniLayout.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
						screenHeight, screenWidth));
				setTitle(getIntent().getStringExtra("title"));
				findViewById(R.id.btn_download).setEnabled(false);
				((ImageButton) findViewById(R.id.btn_download)).setImageResource(
						R.drawable.download_icon_unable);
				findViewById(R.id.last).setEnabled(false);
				findViewById(R.id.next).setEnabled(false);
			} else {
				// Launches in orientation 2 or 3 also stay full screen, with previous and next
				// disabled.
				if (screenOrientation == 2 || screenOrientation == 3) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					playerLayout.setVisibility(View.VISIBLE);
					miniLayout.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
					surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
							screenHeight, screenWidth));
					findViewById(R.id.last).setEnabled(false);
					findViewById(R.id.next).setEnabled(false);
				} else {
					// A logged-out user is looked up as -1. A state of 1 or 0 sets the tag that
					// the favorite click reads, and any other state leaves the tag unset, which
					// the click treats as not yet a favorite.
					int intValue = -1;
					if (UserSession.getInstance().getCurrentUser() != null) {
						intValue = UserSession.getInstance().getCurrentUser().getId();
					}
					int favorite = -1;
					favorite = FavoriteManager.getInstance()
							.getFavoriteState(intValue, videoId, contentType);
					if (favorite == 1) {
						favoriteButton.setTag(true);
						favoriteButton.setBackgroundResource(R.drawable.fav_selector);
					} else if (favorite == 0) {
						favoriteButton.setTag(false);
						favoriteButton.setBackgroundResource(R.drawable.book_selector);
					}
				}
			}
			// This overrides the earlier settings: only types 2 and 12 keep previous and next
			// enabled.
			if (contentType != 2 && contentType != 12) {
				findViewById(R.id.last).setEnabled(false);
				findViewById(R.id.next).setEnabled(false);
			}
			// Registered here and unregistered in onDestroy.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		if (audioManager != null) {
			// The level is read before muting, and VolumeRestoreTask copies savedVolume in its
			// constructor, so this order is needed.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			new Thread(new VolumeRestoreTask(this)).start();
		}
		if (controller != null) {
			controller.stopUpdating();
			controller.release();
		}
		if (overlayController != null) {
			overlayController.stopUpdating();
			overlayController.release();
		}
		if (player != null) {
			// Progress is saved before the player is paused and released.
			saveProgress();
			if (player.isPlaying()) {
				player.pause();
			}
			player.release();
		}
		if (networkReceiver != null) {
			// When the Vitamio check failed in onCreate, the receiver was never registered and
			// unregisterReceiver throws. That exception is caught here.
			try {
				unregisterReceiver(networkReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imageLoader != null) {
			imageLoader.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// For non-url portrait sessions, back in full screen returns to mini mode 2 instead of
		// leaving. The full-screen progress is carried over and the controls hide after 3 s. A
		// buffering player counts as playing for the buttons.
		if (!urlMode && screenOrientation == 0 && KeyEvent.KEYCODE_BACK == keyCode
				&& playerLayout.getVisibility() == View.VISIBLE) {
			setLayoutMode(2, true);
			MiniPlayerController.lastProgress = FullPlayerController.lastProgress;// 下次小屏播放的位置
			handled = true;
			if (player.isBuffering()) {
				setPlayButtons(true);
			} else {
				setPlayButtons(player.isPlaying());
			}
			hideHandler.sendEmptyMessageDelayed(0, 3000L);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Only a playing player is paused and has its position saved.
		if (player != null && player.isPlaying()) {
			player.pause();
			setPlayButtons(false);
			saveProgress();
		}
		super.onPause();
	}

	@Override
	public void onPlayButtonClick(View view) {
		// An ImageButton toggles: it starts playback, or stops the player and sets defaultCode
		// back to "00000". Any other view only starts playback.
		if (view instanceof ImageButton) {
			if (player == null || !player.isPlaying()) {
				startPlayback();
			} else {
				player.stop();
				FragmentAdapter.defaultCode = "00000";
				if (!urlMode) {
					fragmentAdapter.refreshFragment(fragmentAdapter.getCount() / 2);
				}
				setPlayButtons(false);
			}
		} else {
			startPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 点击菜单切换布局
	@Override
	public void onSwitchLayout(View view) {
		// The full-screen controller's mode is used while the full-screen layout is visible. Full
		// screen cycles 12, 13, 11 and back to 12, and mini swaps 1 and 2.
		int ret = controller.getLayoutMode();
		if (playerLayout.getVisibility() == View.VISIBLE) {
			ret = overlayController.getLayoutMode();
		}
		switch (ret) {
		case 12:
			setLayoutMode(13, true);
			break;
		case 13:
			setLayoutMode(11, true);
			break;
		case 11:
			setLayoutMode(12, true);
			break;
		case 1:
			setLayoutMode(2, true);
			break;
		case 2:
			setLayoutMode(1, true);
			break;
		default:
			break;
		}

	}

	// 切换播放器样式
	@Override
	public void onSwitchPlayerButtonClick(View view) {
		// Url sessions and launches in orientation 2 or 3 close the screen instead. Otherwise
		// switching needs a started player unless the full-screen layout is already showing. Full
		// screen restores the stored playerLayout (default 11), and mini restores miniPlayerLayout
		// (default 2).
		if (!urlMode && screenOrientation != 2 && screenOrientation != 3) {
			if (player != null && player.isStarted() || miniLayout.getVisibility() != View.VISIBLE) {
				if (miniLayout.getVisibility() == View.VISIBLE) {
					setLayoutMode(
							AppConfig.getConfig(BroadcastActivity.this).getInt(
									"playerLayout", 11), true);
					// On the first use, the gesture guide is shown and hidden after 3 s by message
					// 1024. Returning early leaves the play buttons unchanged.
					if (MyApplication
							.isFirstGestureGuide(BroadcastActivity.this)) {
						ImageView gesture = (ImageView) findViewById(R.id.gesture);
						gesture.setVisibility(View.VISIBLE);
						gesture.setOnClickListener(new GestureGuideClickListener(
								BroadcastActivity.this, gesture));
						hideHandler.sendEmptyMessageDelayed(1024, 3000L);
						return;
					}
				} else {
					setLayoutMode(
							AppConfig.getConfig(BroadcastActivity.this).getInt(
									"miniPlayerLayout", 2), true);
					hideHandler.sendEmptyMessageDelayed(0, 3000L);
				}
				if (player.isBuffering()) {
					setPlayButtons(true);
				} else {
					setPlayButtons(player.isPlaying());
				}
			} else {
				ToastHelper.show(this, "请先点击播放");
			}
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// The gesture detector gets the event first. Only an unconsumed ACTION_UP is handled
		// here.
		if (!gestureDetector.onTouchEvent(event)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP: {
				PlayerGestureListener.onTouchUpOrCancel(gestureListener);
				if (seeking) {
					seeking = false;
					hintView.setVisibility(View.GONE);
					Logger.debug("MotionEvent.ACTION_UP", "MotionEvent.ACTION_UP");
					// seconds is the offset from the stream's begin chosen by the gesture. For
					// example, seekTime 46515 with beginTime 45015 gives 1500, shown as 00:25:00.
					final int seconds = (int) (seekTime - beginTime);
					this.overlayController.progressBar.setProgress(seconds);
					FullPlayerController.lastProgress = seconds;
					overlayController.timeText
							.setText(String.format("%02d", seconds / 3600) + ":"
									+ String.format("%02d", seconds % 3600 / 60)
									+ ":" + String.format("%02d", seconds % 60));
					// index must point at the same begin parameter that playUrl parsed.
					final int index = url.indexOf("begin=");
					// index begin开始位置 从begin到下一个&之间的字符 就是begin剪切后的时间
					final SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd-HH:mm:ss");
					try {
						final Date d = sdf.parse(beginTimeText);
						final Date date = new Date(d.getTime() + seconds * 1000);
						// The begin value is replaced in place by skipping index + 6 + 19
						// characters, 19 being the length of a "yyyy-MM-dd-HH:mm:ss" timestamp.
						// The new start is the old start plus that many seconds. If parsing fails, url is
						// left unchanged and the same source is reloaded.
						url = url.substring(0, index + 6) + sdf.format(date)
								+ url.substring(index + 6 + 19);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Logger.info("broadcastActivity MotionEvent.ACTION_UP", url);
					// The new url is always played as content type 4 and prepared asynchronously,
					// with start called right after prepareAsync.
					player.pause();
					player.reset();
					try {
						player.setDataSource(url, videoId, 4);
					} catch (Exception e) {
						e.printStackTrace();
					}
					player.prepareAsync();
					updateControls(true);
					player.start();

				}
				// Every unconsumed ACTION_UP resets both gesture sentinels and hides the panel
				// after 500 ms, restarting any pending hide.
				savedVolume = -1;
				savedBrightness = -1;
				touchHandler.removeMessages(0);
				touchHandler.sendEmptyMessageDelayed(0, 500L);
				break;
			}
			default:
				break;
			}
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player == null && url != null) {
			startPlayer();
			player.setDisplay(surfaceView.getHolder());
		}
		if (urlMode) {
			startPlayer();
			player.setDisplay(surfaceView.getHolder());
			setLayoutMode(12, true);
			setPlayButtons(true);
			overlayController.showControls(1000000, true);
			updateControls(true);
			startPlayback();
		}
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// The helpers below are this screen's own: VideoPlayerActivity has classes of the same names
	// in this package, and these nested ones shadow them here.

	/** 详情取到后显示标题与封面、刷新各页，从上次记下的位置播放 */
	static void showDetail(BroadcastActivity activity, String name, String imageUrl, String playUrl, int id) {
		applyTitle(activity, name);
		activity.loadCover(imageUrl);
		activity.fragmentAdapter.refreshAll();
		if (playUrl != null) {
			activity.lastPosition = new PreferenceStore(activity).getLong("seekto_" + playUrl, 0);
			activity.playUrl(playUrl, id);
		}
	}

	/** 电视频道的详情：台标，直播（回看时为回看）的播放源 */
	static class BroadcastDetailCallback implements RequestCallback {
		private final BroadcastActivity activity;

		BroadcastDetailCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(HttpResult result) {
			// Loading is cleared even when no data came back.
			applyLoading(activity, false);
			if (result.getData() != null) {
				activity.channel = AppConfig.gson().fromJson(result.getData().toString(), BroadcastChannel.class);
				showDetail(activity, activity.channel.getChannelName(), activity.channel.getChannelLogo(), null, 0);
				// Channels carry no play url, so the stream comes from selectSource: replay
				// streams when the intent asked for replay, live ones otherwise.
				activity.selectSource(activity.replay ? 2 : 1, null);
			}
		}
	}

	/**
	 * Plays the video's own play url with its id. OriginalVideoDetailCallback and
	 * GatherVideoDetailCallback below do the same for their types.
	 */
	static class VideoDetailCallback implements RequestCallback {
		private final BroadcastActivity activity;

		VideoDetailCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(HttpResult result) {
			applyLoading(activity, false);
			if (result.getData() != null) {
				VideoInfo info = AppConfig.gson().fromJson(result.getData().toString(), VideoInfo.class);
				activity.videoInfo = info;
				showDetail(activity, info.getName(), info.getImageUrl(), info.getPlayUrl(), info.getId());
			}
		}
	}

	static class OriginalVideoDetailCallback implements RequestCallback {
		private final BroadcastActivity activity;

		OriginalVideoDetailCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(HttpResult result) {
			applyLoading(activity, false);
			if (result.getData() != null) {
				OriginalVideo info = AppConfig.gson().fromJson(result.getData().toString(), OriginalVideo.class);
				activity.originalVideo = info;
				showDetail(activity, info.getName(), info.getImageUrl(), info.getPlayUrl(), info.getId());
			}
		}
	}

	static class GatherVideoDetailCallback implements RequestCallback {
		private final BroadcastActivity activity;

		GatherVideoDetailCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(HttpResult result) {
			applyLoading(activity, false);
			if (result.getData() != null) {
				GatherVideo info = AppConfig.gson().fromJson(result.getData().toString(), GatherVideo.class);
				activity.gatherVideo = info;
				showDetail(activity, info.getName(), info.getImageUrl(), info.getPlayUrl(), info.getId());
			}
		}
	}

	/** 专辑的详情；各集由选集页播放 */
	static class AlbumDetailCallback implements RequestCallback {
		private final BroadcastActivity activity;

		AlbumDetailCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(HttpResult result) {
			applyLoading(activity, false);
			if (result.getData() != null) {
				activity.albumInfo = AppConfig.gson().fromJson(result.getData().toString(), AlbumInfo.class);
				showDetail(activity, activity.albumInfo.getAlbumName(), activity.albumInfo.getImageUrl(), null, 0);
			}
		}
	}

	/** 开始播放时收起封面，接着上次的位置；播完时换回播放按钮 */
	static class PlaybackStateHandler implements StateListener {
		private final BroadcastActivity activity;

		PlaybackStateHandler(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStateChanged(int state) {
			if (state == VideoPlayer.STATE_PLAYING) {
				applyLoading(activity, false);
				activity.coverView.setVisibility(View.GONE);
				// The stored position is applied once and then cleared, so later state changes do
				// not seek again.
				if (activity.lastPosition > 0) {
					activity.player.seekTo((int) activity.lastPosition);
					activity.lastPosition = 0;
				}
			} else if (state == VideoPlayer.STATE_COMPLETED) {
				activity.setPlayButtons(false);
			}
		}
	}

	static class PlaybackProgressHandler implements ProgressListener {
		private final BroadcastActivity activity;

		PlaybackProgressHandler(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgress(long position, long duration) {
			// Progress updates are skipped while a seek gesture runs, so the bars keep the
			// gesture's position.
			if (!activity.seeking) {
				activity.controller.setProgress(position, duration);
				activity.overlayController.setProgress(position, duration);
			}
		}
	}

	static class PlaybackErrorHandler implements ErrorListener {
		private final BroadcastActivity activity;

		PlaybackErrorHandler(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(int what) {
			activity.setPlayButtons(false);
			ToastHelper.show(activity, "播放失败");
		}
	}

	/** 播放器要求重新打开一个地址（换源后的第一次出错） */
	static class PlayerActionHandler implements PlayerListener {
		private final BroadcastActivity activity;

		PlayerActionHandler(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void playVideo(String url, int videoId) {
			// Marks the next start as a reload, so the position is not saved over and playback
			// starts 500 ms in.
			requestReload(activity);
			activity.playUrl(url, videoId);
		}
	}

	static class SourceListHandler implements OnSourceListListener {
		private final BroadcastActivity activity;

		SourceListHandler(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSourceList(List<Map<String, String>> sources) {
			activity.controller.setSourceList(sources);
			activity.overlayController.setSourceList(sources);
		}
	}

	/** 回到直播：播放选中的直播源 */
	static class LiveSourceCallback implements SourceCallback {
		private final BroadcastActivity activity;

		LiveSourceCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSource(String url) {
			activity.playUrl(url, activity.channel.getId());
		}
	}

	/** 订购校验通过后播放 */
	static class FeeCheckCallback extends ValueCallback<Boolean, Void> {
		private final BroadcastActivity activity;

		FeeCheckCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCallBack(Boolean allowed, Void nil) {
			// On success, feeFlag drops to 0, so the second startPlayback plays instead of
			// checking again.
			if (Boolean.TRUE.equals(allowed)) {
				activity.feeFlag = 0;
				activity.startPlayback();
			}
		}
	}

	/** 订购校验通过后下载 */
	static class DownloadFeeCheckCallback extends ValueCallback<Boolean, Void> {
		private final BroadcastActivity activity;

		DownloadFeeCheckCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCallBack(Boolean allowed, Void nil) {
			// pendingDownload makes the repeated download() call take its direct branch.
			if (Boolean.TRUE.equals(allowed)) {
				activity.pendingDownload = true;
				activity.download();
			}
		}
	}

	/** 0：收起控制条；1024：收起手势引导 */
	static class ControlsHideHandler extends Handler {
		private final BroadcastActivity activity;

		ControlsHideHandler(BroadcastActivity activity) {
			// Bound to the main looper, so hide messages reach views on the UI thread.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1024) {
				activity.findViewById(R.id.gesture).setVisibility(View.GONE);
			} else if (msg.what == 0) {
				activity.controller.hideControls();
				activity.overlayController.hideControls();
			}
		}
	}

	/** 手势结束后收起音量、亮度面板 */
	static class GesturePanelHandler extends Handler {
		private final BroadcastActivity activity;

		GesturePanelHandler(BroadcastActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.gesturePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 画面上的手势：单击显示控制条；左半边上下滑调亮度，右半边调音量；回看时左右滑选定位的时刻，
	 * 松手后（onTouchEvent）改地址重新播放
	 */
	static class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final BroadcastActivity activity;
		/** 本次手势的种类，定下后不再变：0 未定，1 定位，2 亮度，3 音量 */
		private int mode;

		PlayerGestureListener(BroadcastActivity activity, byte unused) {
			this.activity = activity;
		}

		/**
		 * Called on each unconsumed ACTION_UP so that the next gesture chooses its mode again.
		 */
		static void onTouchUpOrCancel(PlayerGestureListener listener) {
			listener.mode = 0;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true keeps the detector receiving the rest of the gesture.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// FullPlayerController is a MiniPlayerController, so whichever layout is visible gets
			// its bar shown for 3 s.
			MiniPlayerController shown = activity.playerLayout.getVisibility() == View.VISIBLE
					? activity.overlayController : activity.controller;
			shown.showControls(3000, false);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || activity.player == null) {
				return false;
			}
			View root = activity.getWindow().getDecorView();
			float dx = e2.getX() - e1.getX();
			// dy is positive when the finger moves up, so upward swipes raise brightness or
			// volume.
			float dy = e1.getY() - e2.getY();
			if (mode == 0) {
				// The first scroll step fixes the mode. Mostly horizontal movement seeks, and
				// otherwise a start in the left half sets brightness and the right half sets
				// volume.
				mode = Math.abs(dx) > Math.abs(dy) ? 1 : e1.getX() < root.getWidth() / 2 ? 2 : 3;
			}
			if (mode == 1) {
				if (activity.timeRange && beginSeeking(activity)) {
					int range = activity.overlayController.progressBar.getMax();
					// The offset is the last progress plus the swipe's share of the bar, clamped
					// to 0..max. For example, max 3600, lastProgress 600 and a quarter-width swipe
					// give 1500, and with beginTime 45015 the hint shows 12:55:15.
					long offset = FullPlayerController.lastProgress + (long) (dx / root.getWidth() * range);
					activity.seekTime = activity.beginTime + Math.max(0, Math.min(range, offset));
					activity.hintView.setText(String.format("%02d:%02d:%02d", activity.seekTime / 3600,
							activity.seekTime % 3600 / 60, activity.seekTime % 60));
					activity.hintView.setVisibility(View.VISIBLE);
				}
			} else if (mode == 2) {
				// A swipe over the full window height changes the level by the whole range.
				adjustBrightness(activity, dy / root.getHeight());
			} else {
				adjustVolume(activity, dy / root.getHeight());
			}
			return true;
		}
	}

	/** 翻到的标签页刷新其内容 */
	static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		private final BroadcastActivity activity;

		TabPageChangeListener(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// Only the selected page is refreshed.
			activity.fragmentAdapter.refreshFragment(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** 输入评论时收起控制条 */
	static class KeyboardStateListener implements KeyboardLayout.onKybdsChangeListener {
		private final BroadcastActivity activity;

		KeyboardStateListener(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onKeyBoardStateChange(int state) {
			if (state == KeyboardLayout.KEYBOARD_STATE_SHOW) {
				// Only the mini controller is hidden when the keyboard opens.
				activity.controller.hideControls();
			}
		}
	}

	static class GestureGuideClickListener extends GuideClickListener {
		GestureGuideClickListener(BroadcastActivity activity, View guide) {
			// The guide gets hideHandler and the guide view.
			super(activity.hideHandler, guide);
		}
	}

	static class NetworkChangeReceiver extends ConnectivityReceiver {
		NetworkChangeReceiver(BroadcastActivity activity) {
			super(activity);
		}
	}

	static class FavoriteAddCallback extends FavoriteResult {
		FavoriteAddCallback(BroadcastActivity activity) {
			// Created with an add flag of true and book_selector, while FavoriteRemoveCallback
			// passes false and fav_selector.
			super(activity, activity.favoriteButton, true, R.drawable.book_selector);
		}
	}

	static class FavoriteRemoveCallback extends FavoriteResult {
		FavoriteRemoveCallback(BroadcastActivity activity) {
			super(activity, activity.favoriteButton, false, R.drawable.fav_selector);
		}
	}

	/** 微博授权失败或取消时不再同步评论 */
	static class SinaAuthCallback extends WeiboAuthResult {
		private final BroadcastActivity activity;

		SinaAuthCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onUnbound() {
			// Turns the share flag off and resets the icon when authorization ends without
			// binding. TencentAuthCallback does the same for its platform.
			activity.sinaShare = false;
			activity.findViewById(R.id.shareSina).setBackgroundResource(R.drawable.sina_share_icon_unselect);
		}
	}

	static class TencentAuthCallback extends WeiboAuthResult {
		private final BroadcastActivity activity;

		TencentAuthCallback(BroadcastActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onUnbound() {
			activity.tencentShare = false;
			activity.findViewById(R.id.shareTencent).setBackgroundResource(R.drawable.tencent_share_icon_unselect);
		}
	}

	static class VolumeRestoreTask extends com.ng.activity.player.VolumeRestoreTask {
		VolumeRestoreTask(BroadcastActivity activity) {
			// Reads audioManager and savedVolume when constructed, so savedVolume must be set
			// first, as onDestroy does.
			super(activity.audioManager, activity.savedVolume);
		}
	}
}
