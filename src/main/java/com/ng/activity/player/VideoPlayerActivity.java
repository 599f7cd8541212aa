/*
 * Runs the video player screen. It reads what to play from the launching intent, builds the views
 * and tab pager, asks the server for the item's details on an endpoint chosen by content type, and
 * drives a VideoPlayer bound to a SurfaceView. Playback goes through three methods: startPlayer
 * creates and wires the engine, togglePlayback checks fees and then sets the source and starts,
 * and playVideo loads a URL supplied through PlayerCallbacks. applyPlayerLayout switches between
 * mini layouts (1, 2) and full-screen layouts (11, 12, 13) and stores the choice in preferences.
 * Listener and handler objects built in field initializers get the activity, and reach its
 * package-visible fields and static helpers.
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
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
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
import com.ng.common.callback.DataCallback;
import com.ng.common.manager.FavoriteManager;
import com.ng.core.manager.UserSession;
import com.ng.loader.AsyncLoader;
import com.ng.superuser.FeeChecker;
import com.smc.pms.core.pojo.AlbumInfo;
import com.smc.pms.core.pojo.BroadcastChannel;
import com.smc.pms.core.pojo.FavoriteInfo;
import com.smc.pms.core.pojo.GatherVideo;
import com.smc.pms.core.pojo.OriginalVideo;
import com.smc.pms.core.pojo.UserInfo;
import com.smc.pms.core.pojo.VideoInfo;
import com.smc.pms.stats.PlayStats;
import smc.ng.net.ApiRequest;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

import io.vov.vitamio.LibsChecker;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.activity.customtitle.FragmentActActivity;
import org.ql.utils.ToastUtil;
import org.ql.utils.http.RequestCallback;
import com.ng.custom.util.image.ImageLoader;
import org.ql.utils.log.LogUtil;
import org.ql.utils.storage.PreferenceStore;
import com.ng.custom.view.KeyboardLayout;
import org.ql.views.pagerindicator.TabPageIndicator;

/**
 * 播放
 */
public class VideoPlayerActivity extends FragmentActActivity implements SurfaceHolder.Callback, PlayerCallbacks {

    /**
     * Read from the default display in onCreate and kept in static fields, so every instance
     * shares them and each onCreate overwrites them. The full-screen layouts swap the two values
     * and use screenHeight as the surface width and screenWidth as its height.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Height used for the surface in mini layouts 1 and 2. Mode 2 also uses it to derive an
     * aspect-correct width.
     */
    private static int miniPlayerHeight = 0;

    /**
     * Launch mode taken from the screenOrientation extra. Values 2 and 3 start in full-screen
     * landscape, disable the title bars and make the switch button finish the activity. Only 0
     * enables the back-key return to the mini player and the one-shot sensor rotation in
     * togglePlayback. initViews also picks a different cover view pair when this is 2.
     */
    int layoutMode = 0;

    private SurfaceView surfaceView;
    View playerContainer;
    View miniPlayerContainer;
    private View controlPanel;

    public PlayerControls playerControls;
    /** 上一集、下一集按钮，由 PlayerControls 找到 */
    public View previousButton, nextButton;

    public PlayerOverlay playerOverlay;
    public View topControls;
    ImageView coverImage;

    View coverTouchArea;
    public TextView tipTextView;
    private ViewPager viewPager;

    private TabPageIndicator pageIndicator;
    TextView titleView;
    public View titleBar;

    View favoriteButton;
    FragmentAdapter pagerAdapter;
    public VideoPlayer mediaPlayer;

    /**
     * Current playback source. It stays null until an extra, the intent data or playVideo supplies
     * it. surfaceCreated only starts the engine once it is non-null, and saveSeekPosition builds
     * its preference key from it.
     */
    String videoUrl = null;
    private String videoTitle;
    private int videoId;
    public View liveSwitchButton;
    /**
     * Set through startSeeking. ACTION_UP in onTouchEvent clears it and commits the seek to
     * seekStartTime.
     */
    boolean seeking = false;
    long touchStartTime = 0L;
    long touchEndTime = 0L;

    /**
     * Comment mode. The keyboard and stamp buttons in onClick cycle it between 0, 1 and 2. Only
     * mode 0 enforces the two-character minimum when sending.
     */
    private int commentTypeFlag;
    /**
     * Content type used for sharing, favorites, weibo sync and play stats. It defaults to
     * contentType, and any negative extra also falls back to contentType.
     */
    private int shareContentType;

    /**
     * Target id for comments. onCreate sets it to the intent's videoId, and the album branch of
     * initViews overwrites it with the album id.
     */
    private int detailId;

    // 是否免费
    boolean feeChecked = false;

    /**
     * Filled by the detail request callbacks. broadcastChannel is later read by the live-switch
     * click and by loadReplayList to build the replay channel list.
     */
    public BroadcastChannel broadcastChannel;
    public VideoInfo videoInfo;
    public OriginalVideo originalVideo;
    public GatherVideo gatherVideo;
    public AlbumInfo albumInfo;

    /**
     * 视频资源标识，如 presetId , broaccastId ...
     */
    int videoIdentifier;

    /**
     * 资源对应的分类标识，直播、回看、点播、原创、集锦
     */
    int contentType;
    /**
     * A value of 1 makes togglePlayback run FeeChecker before playing, but only when billing mode
     * is 1, the fee was not already checked and this is not URL playback.
     */
    int feeFlag;

    /**
     * The detector gets touch events first in onTouchEvent. The listener's endGesture is called on
     * every ACTION_UP the detector does not consume.
     */
    private GestureDetector gestureDetector;
    private PlayerGestureListener gestureListener;
    /**
     * Shared indicator for both the brightness and the volume gesture. The icon is swapped at the
     * start of each gesture, and the bar width is the value scaled against the track view's width.
     */
    View volumeBrightnessPanel;
    ImageView volumeBrightnessIcon;
    ImageView volumeBrightnessBar;
    public TextView tipView;
    TextView seekHintView;

    /**
     * maxVolume is read once in onCreate and scales both the volume delta and the bar width in
     * changeVolume.
     */
    AudioManager audioManager;
    int maxVolume;
    /**
     * -1 means no volume gesture is in progress. The first changeVolume call of a gesture stores
     * the current stream volume, and later deltas are applied to that base rather than
     * compounding.
     */
    int savedVolume = -1;
    /**
     * Same sentinel scheme as savedVolume: -1 until the first brightness change of a gesture,
     * reset on ACTION_UP.
     */
    float savedBrightness = -1.0F;
    /**
     * Multiplied by 1000 when committed on ACTION_UP, so the gesture code stores the target in
     * seconds.
     */
    long seekStartTime;

    private String coverUrl;
    EditText commentEdit;
    /**
     * Toggled by the weibo buttons. When set, a successful comment is also posted to that
     * platform.
     */
    boolean weiboSinaEnabled = false;
    boolean weiboTencentEnabled = false;
    private ImageLoader imageLoader;

    /**
     * True whenever the intent carries a URL. It forces full-screen landscape, disables favorites,
     * uses pager type -1, skips the detail request and pager refreshes, and makes surfaceCreated
     * start playing at once.
     */
    boolean isUrlPlayback = false;

    // 是否播放器切换分辨率之后重设播放资源
    boolean replayRequested = false;

    /**
     * Sent as push=1 with every detail request when the intent's isPush extra is true.
     */
    private boolean isPush = false;
    boolean replay = false;
    private KeyboardLayout keyboardLayout;

    int pendingSeek = 0;
    int selectedIndex = -1;

    private Date startDate;
    private Date endDate;
    AsyncLoader asyncLoader;

    /**
     * 监听网络状态变化
     */
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * Handlers built in field initializers with this activity. They therefore exist before
     * onCreate runs and are reused for every engine that startPlayer creates.
     */
    private final PlayerListener playerListener = new PlayerEventHandler(this);

    private final ProgressListener progressListener = new ProgressHandler(this);
    final StateListener stateListener = new StateHandler(this);
    final ErrorListener errorListener = new ErrorHandler(this);
    private final CompletionListener completionListener = new CompletionHandler(this);

    /**
     * Attached to the surface in initViews so touches on the video reach the gesture code.
     */
    private final View.OnTouchListener touchListener = new SurfaceTouchListener(this);

    /**
     * Always returns true after marking a seek gesture as active.
     */
    static boolean startSeeking(VideoPlayerActivity activity) {
        activity.seeking = true;
        return true;
    }

    /**
     * 按滑动距离调整屏幕亮度，并更新亮度条
     */
    static void changeBrightness(VideoPlayerActivity activity, float delta) {
        // The first call of a gesture captures the window's brightness as the base. Android uses a
        // negative value for 'follow the system', so anything at or below 0 becomes 0.5.
        if (activity.savedBrightness < 0.0F) {
            activity.savedBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (activity.savedBrightness <= 0.0F) {
                activity.savedBrightness = 0.5F;
            }
            // A floor of 0.01 keeps the base above zero. The same floor applies to the result, so
            // a large downward swipe dims the screen but never sets brightness to 0.
            if (activity.savedBrightness < 0.01F) {
                activity.savedBrightness = 0.01F;
            }
            activity.volumeBrightnessIcon.setImageResource(R.drawable.player_brightness);
            activity.volumeBrightnessPanel.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Example: base 0.5 and delta 0.3 give 0.8. A delta of 0.7 would give 1.2, which is
        // clamped to 1.0.
        attributes.screenBrightness = activity.savedBrightness + delta;
        if (attributes.screenBrightness > 1.0F) {
            attributes.screenBrightness = 1.0F;
        } else if (attributes.screenBrightness < 0.01F) {
            attributes.screenBrightness = 0.01F;
        }
        activity.getWindow().setAttributes(attributes);
        ViewGroup.LayoutParams layoutParams = activity.volumeBrightnessBar.getLayoutParams();
        float trackWidth = activity.findViewById(R.id.volume_brightness_track).getLayoutParams().width;
        // Bar width is proportional to brightness. With a 200 px track, 0.8 gives a 160 px bar.
        layoutParams.width = (int) (attributes.screenBrightness * trackWidth);
        activity.volumeBrightnessBar.setLayoutParams(layoutParams);
    }

    /**
     * Static entry point for the handler classes; it forwards to the private setControlsVisible.
     */
    static void showControls(VideoPlayerActivity activity, boolean visible) {
        activity.setControlsVisible(visible);
    }

    /**
     * 按滑动距离调整音量，并更新音量条
     */
    static void changeVolume(VideoPlayerActivity activity, float delta) {
        // The base volume is read once per gesture and clamped to at least 0. The panel is shown
        // with the volume icon only on that first call.
        if (activity.savedVolume == -1) {
            activity.savedVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (activity.savedVolume < 0) {
                activity.savedVolume = 0;
            }
            activity.volumeBrightnessIcon.setImageResource(R.drawable.player_volume);
            activity.volumeBrightnessPanel.setVisibility(View.VISIBLE);
        }
        // The delta is a fraction of the full range, truncated before adding. Example: maxVolume
        // 15, base 5 and delta 0.4 give (int)6.0 + 5 = 11. The result is clamped to 0..maxVolume.
        int volume = (int) (activity.maxVolume * delta) + activity.savedVolume;
        if (volume > activity.maxVolume) {
            volume = activity.maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flag 0 sets the stream volume without showing the system volume UI, because the panel
        // here already displays it.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        ViewGroup.LayoutParams layoutParams = activity.volumeBrightnessBar.getLayoutParams();
        // Integer arithmetic: 11 of 15 on a 200 px track gives 2200 / 15 = 146 px.
        layoutParams.width = volume * activity.findViewById(R.id.volume_brightness_track).getLayoutParams().width / activity.maxVolume;
        activity.volumeBrightnessBar.setLayoutParams(layoutParams);
        // Shows the overlay for 3000 ms so the controls stay in view while the volume changes.
        activity.playerOverlay.show(3000, false);
    }

    /**
     * Static entry point that lets the handler classes reach the private setTitleText.
     */
    static void showTitle(VideoPlayerActivity activity, String title) {
        activity.setTitleText(title);
    }

    /**
     * Makes the next togglePlayback run its replay branch, which seeks to 500 ms. It also makes
     * saveSeekPosition skip saving until that run clears the flag. Always returns true.
     */
    static boolean requestReplay(VideoPlayerActivity activity) {
        activity.replayRequested = true;
        return true;
    }

    /**
     * Keeps videoTitle in sync because the favorite entry uses it. It sets both the window title
     * and the title text in the full-screen container and in the layout.
     */
    private void setTitleText(String title) {
        videoTitle = title;
        super.setTitle(title);
        ((TextView) playerContainer.findViewById(R.id.titleBar_title)).setText(title);
        ((TextView) findViewById(R.id.titleBar_title)).setText(title);
    }

    /**
     * Controls and overlay always change visibility together.
     */
    private void setControlsVisible(boolean b) {
        playerControls.setVisible(b);
        playerOverlay.setVisible(b);
    }

    /**
     * Stores where playback stopped so the same URL can be resumed. It is skipped for content type
     * 4, while a replay is pending, and before the engine has started.
     */
    private void saveSeekPosition() {
        // When saving is skipped, the previously stored position for this URL is left untouched.
        if (!replayRequested && contentType != 4 && mediaPlayer != null && mediaPlayer.isStarted()) {
            long seekto = mediaPlayer.getCurrentPosition();
            if (seekto > 0L) {
                PreferenceStore configInstance = new PreferenceStore(this);
                // 只记录片头、片尾 10 秒以外的位置
                if (seekto > 10000L && seekto < mediaPlayer.getDuration() - 10000L) {
                    // Only positions more than 10 s from both ends are kept. Example: for a 600000
                    // ms video, 300000 ms is stored, while 5000 ms or 595000 ms instead removes
                    // any stored value, so the next play starts from the beginning.
                    configInstance.putLong("seekto_" + videoUrl, seekto);
                } else {
                    // Removal is only requested when a value exists. The -1 default marks
                    // 'absent'.
                    if (configInstance.getLong("seekto_" + videoUrl, -1) != -1L) {
                        configInstance.remove("seekto_" + videoUrl);
                    }
                }
                // Runs only when the position was positive, so a zero position writes nothing.
                configInstance.commit();
            }
        }
    }

    /**
     * 切换为播放状态
     */
    final void togglePlayback() {
        // Non-short-circuit & is used, so every operand is evaluated. A fee check is needed only
        // if it has not passed yet, the item is flagged 1, it is not a URL playback, and billing
        // mode is 1.
        boolean needCheckFee = !feeChecked & feeFlag == 1 & !isUrlPlayback;
        needCheckFee &= AppConfig.getBillingMode(this) == 1;
        if (needCheckFee) {

            // FeeChecker receives content type 1 for types 2 and 12. Every other type is passed
            // through unchanged.
            int contentTyp = contentType;
            if (contentType == 2 || contentType == 12) {
                contentTyp = 1;
            }

            // Shows the play icon and hides the controls while the fee check runs. feeChecked
            // stays false until set outside this method, so this branch repeats on every toggle
            // until then.
            updatePlayButtons(false);
            feeChecked = false;
            if (feeFlag == 1) {
                FeeChecker.check(this, videoIdentifier, contentTyp, new PlayFeeCallback(this));
            }

        } else {
            // Creates the engine on first use so the steps below have an engine to configure.
            if (mediaPlayer == null) {
                startPlayer();
            }

            // One-shot switch to sensor rotation. Once applied, autoOrientation is cleared and
            // later toggles leave the orientation alone. It only applies in launch mode 0, outside
            // URL playback, when AsyncLoader reports auto-rotate enabled.
            if (autoOrientation && !isUrlPlayback && layoutMode == 0 && asyncLoader.isAutoRotateEnabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                autoOrientation = false;
            }

            // Content type 4 always resets progress on both the controls and the overlay.
            if (contentType == 4) {
                playerOverlay.resetProgress();
                playerControls.resetProgress();
            }
            try {
                // For type 4 the engine is stopped and reset every time, so the same-source
                // shortcut below never applies and the source is always reloaded.
                if (4 == contentType) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                }

                // Same source (type 4 excluded): only hides the controls and falls through to
                // start(), which resumes the loaded source.
                if (mediaPlayer.isSameSource(videoUrl) && 4 != contentType) {
                    setControlsVisible(false);
                } else {
                    // 停止当前播放
                    mediaPlayer.stop();
                    mediaPlayer.reset();

                    // A ReloadablePlayer is flagged as reloading before its new source is set.
                    if (mediaPlayer instanceof ReloadablePlayer) {
                        ((ReloadablePlayer) mediaPlayer).reloading = true;
                    }

                    // 开始播放新视频
                    mediaPlayer.setDataSource(videoUrl, videoIdentifier, contentType);
                    mediaPlayer.setErrorListener((ErrorListener) null);
                    // Progress and completion listeners are attached to each new source. The state
                    // and player listeners were already set when startPlayer created the engine.
                    mediaPlayer.setProgressListener(progressListener);
                    mediaPlayer.setCompletionListener(completionListener);
                    // Preparation is asynchronous. start() follows right away, so the engine
                    // itself has to handle a start request made before it is prepared.
                    mediaPlayer.prepareAsync();
                    setControlsVisible(true);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Clears the static code that pausing sets to "00000", then refreshes the middle pager
            // fragment. URL playback has no detail pages to refresh.
            FragmentAdapter.defaultCode = null;
            if (!isUrlPlayback) {
                pagerAdapter.refreshFragment(pagerAdapter.getCount() / 2);
            }

            // 重设播放资源后，按播放器类型决定先播放还是先定位
            if (replayRequested) {
                // For a pending replay, a SystemPlayer seeks to 500 ms before starting, while any
                // other engine starts first and then seeks.
                if (!(mediaPlayer instanceof SystemPlayer)) {
                    mediaPlayer.start();
                    mediaPlayer.seekTo(500);
                } else {
                    mediaPlayer.seekTo(500);
                    mediaPlayer.start();
                }
            } else {
                mediaPlayer.start();
            }
            // The replay flag is cleared after one use, so saveSeekPosition records positions
            // again.
            replayRequested = false;
            updatePlayButtons(true);
        }
    }

    /**
     * Either tip view may be missing, so each is null-checked before being hidden.
     */
    public final void hideTips() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }

        if (tipTextView != null) {
            tipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives message 0 500 ms after a touch gesture ends. onTouchEvent removes pending ones
     * first, so only the latest is delivered.
     */
    private final Handler hideHandler = new PanelHideHandler(this);
    /**
     * Makes the first playVideo call only create the engine and show the play icon without
     * starting. Later calls, or any call for content type 4, start playback through
     * togglePlayback.
     */
    boolean firstPlay = true;
    /**
     * Consumed by the one-shot sensor-rotation step in togglePlayback.
     */
    private boolean autoOrientation = true;

    /**
     * Public form of applyPlayerLayout that always requests the matching screen orientation.
     */
    public final void setLayoutMode(int mode) {
        applyPlayerLayout(mode, true);
    }

    /**
     * Binds the views, builds the tab pager and sends the detail request for the given type and
     * id. The type value picks both the request and the callback. onCreate passes contentType as
     * the type.
     */
    public final void initViews(int type, int id, int feeFlag) {
        this.feeFlag = feeFlag;

        // A static value shared with FragmentAdapter. Pausing sets it to this same value, and
        // togglePlayback clears it.
        FragmentAdapter.defaultCode = "00000";
        tipView = (TextView) findViewById(R.id.tv_tip);
        topControls = findViewById(R.id.layout_titleBar_miniPlayer);
        titleBar = findViewById(R.id.titleBar_full);
        liveSwitchButton = findViewById(R.id.titleBar_switchTv);
        viewPager = (ViewPager) findViewById(R.id.vp_viewPager);
        pageIndicator = (TabPageIndicator) findViewById(R.id.rc_tab);

        commentEdit = (EditText) findViewById(R.id.et_comment);

        volumeBrightnessPanel = findViewById(R.id.layout_volume_brightness);
        volumeBrightnessIcon = (ImageView) findViewById(R.id.iv_volume_brightness_icon);
        volumeBrightnessBar = (ImageView) findViewById(R.id.iv_volume_brightness_bar);
        seekHintView = (TextView) findViewById(R.id.tv_seek_hint);
        playerContainer = findViewById(R.id.layout_playerContainer);
        miniPlayerContainer = findViewById(R.id.layout_miniPlayerContainer);

        controlPanel = findViewById(R.id.layout_cpanel);
        titleView = (TextView) findViewById(R.id.titleBar_title);
        tipTextView = (TextView) miniPlayerContainer.findViewById(R.id.tv_mini_tip);
        surfaceView = (SurfaceView) findViewById(R.id.sv_playerSurface);
        // The activity implements SurfaceHolder.Callback. Registering here makes surfaceCreated
        // create and bind the engine once the surface exists.
        surfaceView.setOnTouchListener(touchListener);
        surfaceView.getHolder().addCallback(this);
        // Launch mode 2 uses a separate cover image and touch area. Every other mode uses the
        // default pair.
        if (layoutMode == 2) {
            coverImage = (ImageView) findViewById(R.id.iv_splash2);
            coverTouchArea = findViewById(R.id.layout_titleBar_miniPlayer2);
        } else {
            coverImage = (ImageView) findViewById(R.id.iv_cover);
            coverTouchArea = findViewById(R.id.layout_cover);
        }

        // For type 4 the cover is cleared and given the fixed default size. loadCover likewise
        // skips rescaling and the default image for this type.
        if (contentType == 4) {
            coverTouchArea.setBackgroundResource(R.drawable.news_cover_shape);
            coverImage.setImageBitmap(null);
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.default_cover_w);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.default_cover_h);
            coverImage.setLayoutParams(layoutParams);
        }
        coverTouchArea.setOnTouchListener(new CoverTouchListener(this));
        coverTouchArea.setVisibility(View.VISIBLE);
        favoriteButton = findViewById(R.id.btn_addFavorite);

        // URL playback gives the adapter type -1 instead of the real type.
        if (isUrlPlayback) {
            pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), this, id, -1, this);
        } else {
            pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), this, id, type, this);
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // A limit of 100 keeps every page alive, so fragments fetched by index later (the middle
        // one, index 1) stay in memory.
        viewPager.setOffscreenPageLimit(100);

        pageIndicator.setViewPager(viewPager);

        // Type 4 opens on the middle page, the same index that togglePlayback and the live switch
        // refresh. Every other type opens on the first page.
        if (4 == contentType) {
            viewPager.setCurrentItem(pagerAdapter.getCount() / 2);
            pageIndicator.setCurrentItem(pagerAdapter.getCount() / 2);
        } else {
            viewPager.setCurrentItem(0);
            pageIndicator.setCurrentItem(0);
        }

        // Set on the indicator, which already drives the pager through setViewPager.
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));

        // Stops a playing engine before the new item's details arrive.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // URL playback sends no detail request, because the URL and title come from the intent.
        if (!isUrlPlayback) {
            // Every branch sends the same id, contentType and optional push parameters. They
            // differ only in endpoint and callback. Types 2 and 12 share the album branch, and any
            // unlisted type, 4 included, falls to the broadcast branch.
            switch (type) {
                case 1: {
                    setControlsVisible(true);
                    ApiRequest h = new ApiRequest(this);
                    h.setUrl(AppConfig.buildUrl("/pms-service/video/video_detail"));
                    Map params = new HashMap();
                    params.put("id", String.valueOf(id));
                    params.put("contentType", contentType);
                    if (isPush) {
                        params.put("push", "1");
                    }
                    h.setParams(params);
                    h.send(videoCallback);
                    break;
                }

                case 7: {
                    setControlsVisible(true);
                    ApiRequest h = new ApiRequest(this);
                    h.setDescription("原创视频信息");
                    h.setUrl(AppConfig.buildUrl("/pms-service/original/video_detail"));

                    Map params = new HashMap();
                    params.put("id", String.valueOf(id));
                    params.put("contentType", contentType);
                    if (isPush) {
                        params.put("push", "1");
                    }
                    h.setParams(params);
                    h.send(originalCallback);
                    break;
                }

                case 9: {
                    setControlsVisible(true);
                    ApiRequest h = new ApiRequest(this);
                    h.setUrl(AppConfig.buildUrl("/pms-service/gather/video/video_detail"));
                    Map params = new HashMap();
                    params.put("id", String.valueOf(id));
                    params.put("contentType", contentType);
                    if (isPush) {
                        params.put("push", "1");
                    }
                    h.setParams(params);
                    h.send(gatherCallback);
                    break;
                }

                case 2:

                case 12: {

                    // For the album types the full-screen title bar stays enabled. onCreate
                    // disables both title bars for every other type.
                    findViewById(R.id.titleBar_full).setEnabled(true);
                    findViewById(R.id.layout_titleBar_miniPlayer).setEnabled(false);

                    // Comments on an album target the album id.
                    detailId = id;
                    setControlsVisible(true);
                    ApiRequest h = new ApiRequest(this);
                    h.setUrl(AppConfig.buildUrl("/pms-service/album/album_detail"));
                    Map params = new HashMap();
                    params.put("id", String.valueOf(id));
                    params.put("contentType", contentType);
                    if (isPush) {
                        params.put("push", "1");
                    }
                    h.setParams(params);
                    h.send(albumCallback);
                    break;
                }


                default: {

                    findViewById(R.id.titleBar_full).setEnabled(false);
                    findViewById(R.id.layout_titleBar_miniPlayer).setEnabled(false);

                    setControlsVisible(true);
                    ApiRequest h = new ApiRequest(this);
                    h.setUrl(AppConfig.buildUrl("/pms-service/broadcast/broadcast_detail"));

                    Map params = new HashMap();
                    params.put("id", String.valueOf(id));
                    params.put("contentType", contentType);
                    if (isPush) {
                        params.put("push", "1");
                    }
                    h.setParams(params);
                    h.send(broadcastCallback);
                    break;
                }
            }

        }

    }

    /**
     * Receives message 0 three seconds after returning to the mini layout, and message 1024 three
     * seconds after the gesture guide appears. Entering landscape in onConfigurationChanged
     * cancels message 0.
     */
    final Handler uiHandler = new UiHandler(this);

    /**
     * Puts the surface and containers into one of five layouts. Modes 1 and 2 show the mini
     * container in portrait, and modes 11, 12 and 13 show the full-screen container in landscape.
     * Other values only rerun the common tail. setOrientation is false when Android has already
     * changed the orientation.
     */
    public final void applyPlayerLayout(int mode, boolean setOrientation) {
        // Any open panels are dismissed first, since their layout is about to change.
        playerControls.dismiss();
        playerOverlay.dismiss();
        switch (mode) {
            case 1: {
                if (setOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                miniPlayerContainer.setVisibility(View.VISIBLE);
                playerContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
                // Mode 1 stretches the video to the full width and the mini height, ignoring its
                // aspect ratio.
                surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, miniPlayerHeight));
                // Mini modes save to "miniPlayerLayout" and full-screen modes to "playerLayout".
                // onSwitchPlayerButtonClick and onConfigurationChanged read these back.
                AppConfig.getPreferences(this).putInt("miniPlayerLayout", mode);
                break;

            }

            case 2: {
                if (setOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                miniPlayerContainer.setVisibility(View.VISIBLE);
                playerContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
                // A video width of 0 means the size is not known yet. Modes 2, 12 and 13 then keep
                // the previous surface params.
                if (mediaPlayer.getVideoWidth() != 0) {

                    int currentW = screenWidth;
                    int currentH = miniPlayerHeight;
                    // 设置缩放后的视频分辨率
                    int width = (int) (currentH * (mediaPlayer.getVideoWidth() * 1.0 / mediaPlayer.getVideoHeight()));

                    // Mode 2 fits the mini height and centers the result horizontally. Example: a
                    // 1080 px wide screen, 540 px height and 1280x720 video give width 540 × 1.777
                    // = 960 and a left margin of (1080 − 960) / 2 = 60.
                    RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(width, currentH);
                    int leftmargin = (currentW - width) / 2;
                    parent.leftMargin = leftmargin;
                    surfaceView.setLayoutParams(parent);
                }

                AppConfig.getPreferences(this).putInt("miniPlayerLayout", mode);
                break;

            }

            case 11: {
                // Full-screen modes set FLAG_FULLSCREEN before showing the player container and
                // hiding the mini container and control panel.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                miniPlayerContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                if (setOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // Mode 11 stretches the video to the whole landscape screen, ignoring its aspect
                // ratio.
                surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(screenHeight, screenWidth));
                AppConfig.getPreferences(this).putInt("playerLayout", mode);
                break;

            }

            case 12: {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerContainer.setVisibility(View.VISIBLE);
                miniPlayerContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                if (setOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                if (mediaPlayer.getVideoWidth() != 0) {

                    int currentW = screenHeight;
                    int currentH = screenWidth;
                    // 设置缩放后的视频分辨率
                    int width = (int) (currentH * (mediaPlayer.getVideoWidth() * 1.0 / mediaPlayer.getVideoHeight()));

                    // Mode 12 fits the height and centers horizontally. Example: screen values
                    // 1920 and 1080 with a 640x480 video give width 1080 × 1.333 = 1440 and a left
                    // margin of (1920 − 1440) / 2 = 240.
                    RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(width, currentH);
                    int leftmargin = (currentW - width) / 2;
                    parent.leftMargin = leftmargin;
                    surfaceView.setLayoutParams(parent);

                }

                AppConfig.getPreferences(this).putInt("playerLayout", mode);
                break;

            }

            case 13: {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerContainer.setVisibility(View.VISIBLE);
                miniPlayerContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);

                if (setOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                if (mediaPlayer.getVideoWidth() != 0) {

                    int currentW = screenHeight;
                    int currentH = screenWidth;
                    // 设置缩放后的视频分辨率
                    int width = (int) (currentW * (mediaPlayer.getVideoHeight() * 1.0 / mediaPlayer.getVideoWidth()));

                    // Mode 13 fits the width and computes the height, centering it vertically.
                    // Example: 1920 wide with 640x480 gives height 1920 × 0.75 = 1440. The margin
                    // is then (1080 − 1440) / 2 = −180, so the top and bottom are cropped. A 16:9
                    // video gives height 1080 and a margin of 0.
                    RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(currentW, width);

                    int topleft = (screenWidth - width) / 2;

                    parent.topMargin = topleft;
                    parent.bottomMargin = topleft;
                    LogUtil.log("h-->" + width);
                    LogUtil.log("top-->" + parent.topMargin);
                    surfaceView.setLayoutParams(parent);
                }

                AppConfig.getPreferences(this).putInt("playerLayout", mode);
                break;

            }

            default:
                break;
        }

        // Every mode ends by matching the surface buffer to the video's size and telling the
        // controls and overlay the new mode. onSwitchLayout reads that mode back from them.
        surfaceView.getHolder().setFixedSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        playerControls.setLayoutMode(mode);
        playerOverlay.setLayoutMode(mode);

    }

    /**
     * Request callbacks are field initializers, so they exist before initViews sends any request,
     * even though they are declared later in the class.
     */
    private final RequestCallback videoCallback = new VideoDetailCallback(this);

    private final RequestCallback originalCallback = new OriginalDetailCallback(this);

    private final RequestCallback gatherCallback = new GatherDetailCallback(this);

    private final RequestCallback albumCallback = new AlbumDetailCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records when viewing started. onDestroy pairs it with the end time for play stats.
        super.onCreate(savedInstanceState);
        // 记录开始时间
        long backTime = System.currentTimeMillis();
        startDate = new Date(backTime);

        // 检查 Vitamio 库是否可用
        if (!LibsChecker.checkVitamioLibs(this))
            return;

        // Android requires requestWindowFeature before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setCustomTitleFlags(new int[]{-16});
        // Content is set before any findViewById call below.
        setContentView(R.layout.player_main);

        imageLoader = new ImageLoader(this);
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            userInfo.getId();
        }
        Application application = getApplication();
        asyncLoader = new AsyncLoader(application);

        // The single videoId extra seeds the resource id, the comment target and the id used for
        // favorites, sharing and stats.
        videoIdentifier = getIntent().getIntExtra("videoId", 0);
        detailId = videoIdentifier;
        videoId = videoIdentifier;

        layoutMode = getIntent().getIntExtra("screenOrientation", 0);
        replay = getIntent().getBooleanExtra("replay", false);

        // 播放地址可由 extra 或 intent data 传入
        videoUrl = getIntent().getStringExtra("url");
        // An empty url extra falls back to the intent's data URI. Any non-null result switches the
        // activity into URL playback.
        if (TextUtils.isEmpty(videoUrl) && getIntent().getData() != null) {
            videoUrl = getIntent().getData().toString();
        }
        if (videoUrl != null) {
            isUrlPlayback = true;
        }
        // The content type defaults to 1 and the fee flag defaults to 1.
        contentType = getIntent().getIntExtra("contentType", 1);
        shareContentType = getIntent().getIntExtra("shareContentType", contentType);
        if (shareContentType < 0) {
            shareContentType = contentType;
        }
        feeFlag = getIntent().getIntExtra("feeFlag", 1);
        isPush = getIntent().getBooleanExtra("isPush", false);

        // Screen size is read once here. The layout math reads it later from the static fields.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        screenWidth = defaultDisplay.getWidth();
        miniPlayerHeight = getResources().getDimensionPixelSize(R.dimen.mini_player_height);

        // Controls and overlay must exist before initViews, because every detail branch there
        // calls setControlsVisible.
        playerControls = new PlayerControls(this, findViewById(R.id.player_cpanel_controls));
        playerOverlay = new PlayerOverlay(this, findViewById(R.id.overlay_topControls), surfaceView);
        playerOverlay.setTipView(findViewById(R.id.tipTextOverlay));
        // contentType is passed as the type, so the detail endpoint follows the content type from
        // the intent.
        initViews(contentType, videoIdentifier, feeFlag);


        // 音量管理
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The gesture listener and the detector are created here, after initViews.
        gestureListener = new PlayerGestureListener(this);
        gestureDetector = new GestureDetector(this, gestureListener);

        // Keyboard layout changes are reported to KeyboardStateListener.
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
        keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));

        // URL playback goes straight to full-screen landscape with the surface stretched, and
        // takes the title from the intent. Favorites are disabled and greyed, and both title bars
        // are disabled.
        if (isUrlPlayback) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            playerContainer.setVisibility(View.VISIBLE);
            miniPlayerContainer.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);

            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(screenHeight, screenWidth));
            setTitleText(getIntent().getStringExtra("title"));

            findViewById(R.id.btn_addFavorite).setEnabled(false);
            ((ImageButton) findViewById(R.id.btn_addFavorite)).setImageResource(R.drawable.dsf_icon_collection_grey);
            findViewById(R.id.layout_titleBar_miniPlayer).setEnabled(false);
            findViewById(R.id.titleBar_full).setEnabled(false);
        } else {

            // Launch modes 2 and 3 open full-screen like URL playback but keep favorites. Every
            // other mode stays on the mini layout and loads the favorite state.
            if (layoutMode == 2 || layoutMode == 3) {

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                playerContainer.setVisibility(View.VISIBLE);
                miniPlayerContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);

                surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(screenHeight, screenWidth));
                findViewById(R.id.layout_titleBar_miniPlayer).setEnabled(false);
                findViewById(R.id.titleBar_full).setEnabled(false);
            } else {
                // User id -1 is passed when nobody is logged in.
                int userId = UserSession.getInstance().getUser() != null
                        ? UserSession.getInstance().getUser().getId() : -1;

                // A result of 1 marks the item as a favorite and 0 as not. The tag set here
                // decides whether the favorite button adds or removes. Any other result leaves the
                // button as it was.
                int isFavorite = FavoriteManager.getInstance().checkFavorite(userId, videoIdentifier, contentType);
                if (isFavorite == 1) {
                    favoriteButton.setTag(true);
                    favoriteButton.setBackgroundResource(R.drawable.dsf_action_quxiaocollection);
                } else if (isFavorite == 0) {
                    favoriteButton.setTag(false);
                    favoriteButton.setBackgroundResource(R.drawable.dsf_action_collection);
                }
            }

        }

        // Only the album types 2 and 12 keep the title bars enabled.
        if (contentType != 2 && contentType != 12) {
            findViewById(R.id.layout_titleBar_miniPlayer).setEnabled(false);
            findViewById(R.id.titleBar_full).setEnabled(false);
        }

        // Listens for connectivity changes until onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onPause() {

        // Leaving the screen stops the engine rather than pausing it, shows the play icon and
        // tries to store the resume position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            updatePlayButtons(false);
            saveSeekPosition();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Records the current volume into savedVolume and mutes the music stream.
        // VolumeRestoreTask then runs on its own thread and is handed the activity, whose
        // savedVolume field now holds that value.
        if (audioManager != null) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            new Thread(new VolumeRestoreTask(this)).start();
        }

        // The controls and overlay are released before the engine.
        if (playerControls != null) {
            playerControls.release();
        }

        if (playerOverlay != null) {
            playerOverlay.release();
        }

        // The resume position is saved before the engine is stopped and released, while its
        // position is still available.
        if (mediaPlayer != null) {
            // 保存用户播放历史记录
            saveSeekPosition();

            // 销毁播放器
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

        // Unregistering is wrapped because it throws if the receiver is not registered, for
        // example when onCreate returned before registering it.
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (imageLoader != null) {
            imageLoader.release();
        }

        // 记录结束时间
        long backTime = System.currentTimeMillis();
        endDate = new Date(backTime);

        // Play stats go out only when the share type is 2. They carry the start and end times
        // formatted with AppConfig.TIME_FORMAT.
        if (shareContentType == 2) {
            if (startDate != null && endDate != null) {

                PlayStats.report(videoId, shareContentType, null, null,
                        AppConfig.TIME_FORMAT.format(startDate),
                        AppConfig.TIME_FORMAT.format(endDate));
            }
        }

        super.onDestroy();

    }

    /**
     * 点击事件处理
     */
    public void onClick(View view) {
        // Dispatches every button in the layout by view id. Unknown ids are ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

            case R.id.titleBar_switchTv: // 回看页面切换到电视四级界面
                // The live switch hides its own button, loads the replay list, then selects and
                // refreshes the middle page. That page is cast to LiveFragment, so the adapter
                // must place a LiveFragment there. The channel logo becomes the cover.
                liveSwitchButton.setVisibility(View.GONE);
                loadReplayList(new LiveReplayCallback(this));
                ToastUtil.show(this, "已到直播模式！");

                viewPager.setCurrentItem(pagerAdapter.getCount() / 2);
                pagerAdapter.refreshFragment(pagerAdapter.getCount() / 2);

                LiveFragment fragment = (LiveFragment) pagerAdapter.getFragments().get(pagerAdapter.getCount() / 2);
                fragment.switchToLive();

                loadCover(broadcastChannel.getChannelLogo());

                break;

            case R.id.btn_sendComment:

                // The two-character minimum applies only to text mode (0), so the other comment
                // modes send whatever is entered.
                if (commentEdit.getText().length() < 2 && commentTypeFlag == 0) {
                    ToastUtil.show(this, "请认真填写评论内容！");
                } else {
                    boolean result = AppConfig.sendComment(this,
                            commentEdit.getText().toString(),
                            commentTypeFlag,
                            detailId,
                            contentType,
                            commentEdit);

                    // Weibo sync and hiding the keyboard happen only after AppConfig.sendComment
                    // reports success.
                    if (result) {
                        // 同步到微博
                        if (UserSession.getInstance().getUser() != null) {
                            // Posts are formatted as #title#comment. For a title Show and comment
                            // Nice, that gives #Show#Nice.
                            String content = "#" + titleView.getText().toString() + "#" + commentEdit.getText().toString();

                            if (weiboSinaEnabled) {
                                AppConfig.shareToWeibo(this,
                                        videoId, shareContentType,
                                        content, coverUrl, WeiboPlatform.SINA_WEIBO, new SinaShareCallback(this));
                            }

                            if (weiboTencentEnabled) {
                                AppConfig.shareToWeibo(this,
                                        videoId, shareContentType,
                                        content, coverUrl, WeiboPlatform.TENCENT_WEIBO, new TencentShareCallback(this));

                            }

                        }

                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                break;

            case R.id.rbt_keyboard:
                findViewById(R.id.rbt_stamp).setBackgroundResource(R.drawable.com_selectbg);
                // Toggles between mode 1 and 0 and swaps the icon. The stamp button is always
                // reset to unselected, so the two modes exclude each other.
                if (commentTypeFlag == 1) {
                    commentTypeFlag = 0;
                    findViewById(R.id.rbt_keyboard).setBackgroundResource(R.drawable.voice);
                } else {
                    findViewById(R.id.rbt_keyboard).setBackgroundResource(R.drawable.keyboard);
                    commentTypeFlag = 1;
                }

                break;
            case R.id.rbt_stamp:
                // Mirrors the keyboard button: toggles between mode 2 and 0 and always resets the
                // keyboard icon.
                findViewById(R.id.rbt_keyboard).setBackgroundResource(R.drawable.voice);
                if (commentTypeFlag == 2) {
                    commentTypeFlag = 0;
                    findViewById(R.id.rbt_stamp).setBackgroundResource(R.drawable.com_selectbg);
                } else {
                    findViewById(R.id.rbt_stamp).setBackgroundResource(R.drawable.com_unselectbg);
                    commentTypeFlag = 2;
                }

                break;

            case R.id.com_weibosina:
                WeiboAuthManager wbm = new WeiboAuthManager(this);
                UserInfo info = UserSession.getInstance().getUser();
                // Authorization starts only for a logged-in user not yet authorized. The flag
                // below flips whatever the outcome. With no user it still flips, but comments from
                // a logged-out user are never synced.
                if (info != null && !wbm.isAuthorized(info.getId(), WeiboPlatform.SINA_WEIBO)) {

                    wbm.authorize(info.getId(), WeiboPlatform.SINA_WEIBO, new SinaAuthCallback(this));

                }

                weiboSinaEnabled = !weiboSinaEnabled;
                if (weiboSinaEnabled) {
                    findViewById(R.id.com_weibosina).setBackgroundResource(R.drawable.dsf_sina_on);
                } else {
                    findViewById(R.id.com_weibosina).setBackgroundResource(R.drawable.dsf_sina_off);
                }

                break;

            case R.id.com_weibotx:
                WeiboAuthManager wbm2 = new WeiboAuthManager(this);
                UserInfo info2 = UserSession.getInstance().getUser();
                if (info2 != null && !wbm2.isAuthorized(info2.getId(), WeiboPlatform.TENCENT_WEIBO)) {

                    wbm2.authorize(info2.getId(), WeiboPlatform.TENCENT_WEIBO, new TencentAuthCallback(this));

                }

                weiboTencentEnabled = !weiboTencentEnabled;
                if (weiboTencentEnabled) {
                    findViewById(R.id.com_weibotx).setBackgroundResource(R.drawable.dsf_qq_on);
                } else {
                    findViewById(R.id.com_weibotx).setBackgroundResource(R.drawable.dsf_qq_off);
                }

                break;

            case R.id.btn_share:

                // The share title is built from three parts, with the current title text in the
                // middle.
                String[] shareTitle = {"星光影视精彩视频分享《", titleView.getText().toString(), "》"};
                int userId = -1;
                UserInfo userInfo = UserSession.getInstance().getUser();
                if (userInfo != null) {
                    userId = userInfo.getId();
                }
                ShareContent shareContent = new ShareContent(
                        shareTitle, coverUrl, userId,
                        videoIdentifier,
                        contentType);
                Intent in = new Intent(this, ShareActivity.class);
                in.putExtra("shareContent", shareContent);
                startActivity(in);

                break;

            case R.id.btn_addFavorite:
                Object tag = favoriteButton.getTag();
                // The tag comes from the favorite check in onCreate. A null tag is treated as not
                // favorited.
                if (tag != null && (Boolean) tag)
                // 已经收藏，则取消收藏
                {
                    // The button image changes before the manager's callback reports the result.
                    favoriteButton.setBackgroundResource(R.drawable.dsf_action_collection);
                    FavoriteManager.getInstance().removeFavorite(this, videoIdentifier, contentType, new FavoriteRemoveCallback(this));

                } else {
                    // Adding requires a logged-in user. Without one the click does nothing.
                    UserInfo userInfo2 = UserSession.getInstance().getUser();
                    if (userInfo2 != null) {
                        int userId2 = userInfo2.getId();
                        favoriteButton.setBackgroundResource(R.drawable.dsf_action_quxiaocollection);
                        FavoriteInfo fo = new FavoriteInfo(videoTitle, userId2, videoId, shareContentType, coverUrl);
                        FavoriteManager.getInstance().addFavorite(this, fo, new FavoriteAddCallback(this));

                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled only in embedded playback (not URL playback, launch mode not 2 or
        // 3). Fixed full-screen launches keep their layout.
        if (!isUrlPlayback && layoutMode != 2 && layoutMode != 3) {
            if (mediaPlayer != null && mediaPlayer.isStarted()) {
                // Orientation 2 is Android's landscape constant. It restores the saved full-screen
                // layout without requesting orientation again, because the device already turned,
                // and cancels the pending message 0.
                if (getResources().getConfiguration().orientation == 2) {
                    applyPlayerLayout(AppConfig.getPreferences(this).getInt("playerLayout"), false);
                    uiHandler.removeMessages(0);
                } else if (getResources().getConfiguration().orientation == 1) {
                    // Orientation 1 is Android's portrait constant. It returns to mini mode 1 and
                    // schedules message 0 in 3 s, as the other returns to mini do.
                    applyPlayerLayout(1, false);
                    uiHandler.sendEmptyMessageDelayed(0, 3000L);
                }
            } else {
                // Before the engine has started, rotation is not allowed and the screen is forced
                // back to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private final RequestCallback broadcastCallback = new BroadcastDetailCallback(this);

    /**
     * Builds replay channel entries from broadcastChannel and gives them to both the controls and
     * the overlay. A null list shows the no-replay toast. An empty list is set but triggers no
     * ReplayManager load.
     */
    public final void loadReplayList(DataCallback callback) {
        List<Map<String, String>> channels = ReplayListBuilder.build(broadcastChannel, 1);
        if (channels != null) {
            playerControls.setChannels(channels);
            playerOverlay.setChannels(channels);
            if (channels.size() > 0) {

                ReplayManager.INSTANCE.load(this, callback);

            }

        } else {

            ToastUtil.show(this, "抱歉，暂无回看资源");

        }

    }

    /**
     * Switches both play buttons between pause and play icons. Showing play also hides the
     * controls and overlay.
     */
    public final void updatePlayButtons(boolean b) {
        if (b) {
            ((ImageButton) findViewById(R.id.btn_playControl)).setImageResource(R.drawable.pause_selector);
            ((ImageButton) findViewById(R.id.btn_cPanelPlay)).setImageResource(R.drawable.pause_frame_selector);
        } else {
            ((ImageButton) findViewById(R.id.btn_playControl)).setImageResource(R.drawable.play_selector);
            ((ImageButton) findViewById(R.id.btn_cPanelPlay)).setImageResource(R.drawable.play_frame_selector);
            setControlsVisible(false);
        }
    }

    /**
     * A null URL is ignored and keeps the previous coverUrl. Otherwise the URL is kept for
     * sharing, favorites and weibo posts.
     */
    public final void loadCover(String url) {
        if (url != null) {
            coverUrl = url;
            int dim = getResources().getDimensionPixelSize(R.dimen.mini_player_height);

            // A non-null return is shown at once. The CoverLoadCallback gets the same view,
            // scaling flag and height, and is what ImageLoader is given to deliver the bitmap
            // itself.
            Bitmap coverBitmap = imageLoader.loadBitmap(url, new CoverLoadCallback(coverImage, contentType != 4, dim));
            if (coverBitmap != null) {
                if (contentType != 4) {
                    int width = coverBitmap.getWidth();
                    int height = coverBitmap.getHeight();

                    ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                    layoutParams.height = dim;
                    // The cover is scaled to the mini height, keeping its aspect ratio. Example:
                    // height 540 with a 400x300 bitmap gives width 540 × 400 / 300 = 720.
                    layoutParams.width = dim * width / height;

                    coverImage.setLayoutParams(layoutParams);

                }

                coverImage.setImageBitmap(coverBitmap);

            } else {
                // Until a bitmap arrives, non-type-4 items show the default cover. Type 4 keeps
                // the blank cover set up in initViews.
                if (contentType != 4) {
                    coverImage.setImageResource(R.drawable.default_cover);
                }
            }

        }

    }

    /**
     * 启动播放器引擎
     */
    public final void startPlayer() {
        // 在准备就绪之前，先停掉音乐播放器
        Intent intent = new Intent("com.android.music.musicservicecommand");
        // Asks the stock music player to pause, so its audio does not mix with the video.
        intent.putExtra("command", "pause");
        this.sendBroadcast(intent);

        // Any previous engine is released before the factory creates a new one for the current
        // URL.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // The state and player listeners are attached before initialize(). The display is bound to
        // the surface holder after it.
        mediaPlayer = VideoPlayerFactory.create(this, videoUrl);
        mediaPlayer.setStateListener(stateListener);
        mediaPlayer.setPlayerListener(playerListener);
        mediaPlayer.initialize();

        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mediaPlayer.setDisplay(surfaceView.getHolder());
        if (playerControls != null) {
            playerControls.release();
        }

        if (playerOverlay != null) {
            playerOverlay.release();
        }

        // Controls and overlay are rebound to the new engine, so their buttons act on the current
        // instance.
        playerControls.attachPlayer(mediaPlayer, this);
        playerOverlay.attachPlayer(mediaPlayer, this);

    }

    @Override
    public final void openCurrentVideo() {
        // Under billing mode 1 an unchecked fee runs FeeChecker with OpenFeeCallback first. Unlike
        // togglePlayback, the content type is passed unmapped. Otherwise the video opens directly
        // with the current title text.
        if (AppConfig.getBillingMode(this) == 1) {
            if (feeChecked) {
                AppConfig.openVideo(this, videoUrl,
                        titleView.getText().toString(),
                        contentType,
                        videoIdentifier);

            } else {
                FeeChecker.check(this, videoIdentifier, contentType, new OpenFeeCallback(this));
            }
        } else {
            AppConfig.openVideo(this, videoUrl,
                    titleView.getText().toString(),
                    contentType,
                    videoIdentifier);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPlayButtonClick(View v) {
        // Only an ImageButton click on a playing engine pauses. Pausing resets
        // FragmentAdapter.defaultCode, refreshes the middle page unless this is URL playback, and
        // shows the play icon. Any other click runs togglePlayback.
        if (v instanceof ImageButton) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())// 播放状态点击，则切换为暂停状态
            {
                mediaPlayer.pause();
                FragmentAdapter.defaultCode = "00000";
                if (!isUrlPlayback) {
                    pagerAdapter.refreshFragment(pagerAdapter.getCount() / 2);
                }

                updatePlayButtons(false);
            } else {
                togglePlayback();
            }

        } else {
            togglePlayback();
        }
    }

    @Override
    public final void playVideo(String url, int videoId) {

        // Ids of 0 or less keep the current videoIdentifier.
        if (videoId > 0) {
            videoIdentifier = videoId;
        }

        if (mediaPlayer != null) {

            // The position is saved before stopping while the engine is playing or getState()
            // returns 4. The engine is reset in every case so a new source can be set.
            if (mediaPlayer.isPlaying() || mediaPlayer.getState() == 4) {
                // 停止当前播放
                saveSeekPosition();
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }

        videoUrl = url;
        // Only the first call (except for type 4) prepares without playing: it clears firstPlay,
        // shows the play icon and creates the engine. Later calls go through togglePlayback,
        // including its fee check.
        if (!firstPlay || 4 == contentType) {
            togglePlayback();
        } else {
            firstPlay = false;

            updatePlayButtons(false);
            startPlayer();

        }

    }

    @Override
    public void lastOne(View view) {
        // Previous and next only act for album types. Both go to the pager fragment at index 1,
        // which must be an AlbumFragment.
        if (12 == contentType || 2 == contentType) {
            AlbumFragment fragment = (AlbumFragment) pagerAdapter.getFragments().get(1);
            fragment.playPrevious();
        }
    }

    @Override
    public void nextOne(View view) {
        if (12 == contentType || 2 == contentType) {
            AlbumFragment fragment = (AlbumFragment) pagerAdapter.getFragments().get(1);
            fragment.playNext();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in the full-screen container (launch mode 0, not URL playback) drops to mini mode 2
        // and consumes the key instead of leaving. Other keys go to the default handling.
        boolean handled = true;
        // 全屏播放时按返回键回到小屏播放
        if (!isUrlPlayback && layoutMode == 0 && KeyEvent.KEYCODE_BACK == keyCode
                && playerContainer.getVisibility() == View.VISIBLE) {
            applyPlayerLayout(2, true);
            uiHandler.sendEmptyMessageDelayed(0, 3000L);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onSwitchPlayerButtonClick(View view) {
        // URL playback and fixed full-screen launches have no mini layout, so the switch button
        // closes the screen.
        if (isUrlPlayback || (layoutMode == 2 || layoutMode == 3)) {
            finish();

        } else {
            // From the mini layout, full-screen is refused until the engine has started.
            if ((mediaPlayer == null || !mediaPlayer.isStarted()) && miniPlayerContainer.getVisibility() == View.VISIBLE) {
                ToastUtil.show(this, "请先点击播放");
            } else {

                // Mini to full restores the saved full-screen layout, defaulting to 11. Full to
                // mini restores the saved mini layout, defaulting to 2, and schedules message 0.
                if (miniPlayerContainer.getVisibility() == View.VISIBLE) {
                    applyPlayerLayout(AppConfig.getPreferences(this).getIntOrDefault("playerLayout", 11), true);
                    // On the first gesture guide, the lock image is shown and message 1024 is
                    // queued. The method then returns before the play button update below.
                    if (MyApplication.isFirstGestureGuide(this)) {
                        ImageView floatIv = (ImageView) findViewById(R.id.iv_lockOrientation);
                        floatIv.setVisibility(View.VISIBLE);
                        floatIv.setOnClickListener(new GuideClickListener(this, floatIv));
                        uiHandler.sendEmptyMessageDelayed(1024, 3000L);
                        return;
                    }
                } else {
                    applyPlayerLayout(AppConfig.getPreferences(this).getIntOrDefault("miniPlayerLayout", 2), true);
                    uiHandler.sendEmptyMessageDelayed(0, 3000L);
                }

                // Buffering shows the pause icon, since playback is still under way.
                if (mediaPlayer.isBuffering()) {
                    updatePlayButtons(true);
                } else {
                    updatePlayButtons(mediaPlayer.isPlaying());
                }
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures consumed by the detector end here. Only unconsumed events reach the ACTION_UP
        // cleanup.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // The end of a touch commits any pending seek and resets both sentinels, so the next
            // gesture reads a fresh volume and brightness base.
            case MotionEvent.ACTION_UP:
                gestureListener.endGesture();
                if (seeking) {
                    seeking = false;
                    seekHintView.setVisibility(View.GONE);
                    LogUtil.info("MotionEvent.ACTION_UP", "MotionEvent.ACTION_UP");
                    mediaPlayer.seekTo((int) seekStartTime * 1000);
                }
                // 一次完整的滑动结束，重置值
                savedVolume = -1;
                savedBrightness = -1.0F;

                // 重置值
                hideHandler.removeMessages(0);
                // Any earlier pending message 0 is removed first, so only the latest
                // end-of-gesture message is delivered, 500 ms later.
                hideHandler.sendEmptyMessageDelayed(0, 500L);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onSwitchLayout(View v) {
        // 横竖屏切换，小屏模式和大屏模式切换
        int currentLayout = playerControls.getLayoutMode();
        // The current mode comes from the controls, or from the overlay when the full-screen
        // container is shown.
        if (playerContainer.getVisibility() == View.VISIBLE)// 全屏播放器可见时，以覆盖层的布局为准
        {
            currentLayout = playerOverlay.getLayoutMode();
        }

        // Mini layouts alternate 1 ↔ 2. Full-screen layouts cycle 11 → 12 → 13 → 11. Each switch
        // also requests the matching orientation.
        switch (currentLayout) {
            case 1:
                applyPlayerLayout(2, true);
                break;

            case 2:
                applyPlayerLayout(1, true);
                break;

            case 11:
                applyPlayerLayout(12, true);
                break;

            case 12:
                applyPlayerLayout(13, true);
                break;

            case 13:
                applyPlayerLayout(11, true);
                break;

            default:
                break;
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The engine is created once the surface exists and a URL is known, so it always has a
        // holder to draw on.
        if (mediaPlayer == null && videoUrl != null) {
            startPlayer();
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }

        // URL playback always builds a fresh engine (startPlayer releases any previous one), goes
        // to layout 12, shows the overlay for 1000000 ms and starts playback right away.
        if (isUrlPlayback) {
            startPlayer();
            mediaPlayer.setDisplay(surfaceView.getHolder());

            applyPlayerLayout(12, true);
            updatePlayButtons(true);
            playerOverlay.show(1000000, true);
            setControlsVisible(true);
            togglePlayback();
        }
        // Whatever path ran above, the engine is rebound to the holder passed in, which also
        // covers a surface recreated for an engine that already exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
