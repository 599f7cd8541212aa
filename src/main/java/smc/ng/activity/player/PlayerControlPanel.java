/*
 * Drives the player overlay: top and bottom control panels, a lock button, a barrage edit button,
 * a seek-time label, a progress bar and a slide-in side panel. Show and hide requests go through a
 * Handler as MSG_SHOW_CONTROLS and MSG_HIDE_CONTROLS, so a pending delayed hide can be cancelled
 * when the controls are touched again. Fade and slide animations change view visibility only when
 * they end. The shared animation listener also tracks whether the side panel is moving and reports
 * that to the PanelListener. The locked flag, mirrored to the activity, blocks showing and keeps
 * the lock button on screen.
 */
package smc.ng.activity.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ng.custom.util.StringHelper;
import com.ng.custom.view.animation.AnimationAdapter;

import java.util.Date;

import smc.ng.activity.player.landscape.LandscapeControls;
import smc.ng.activity.player.landscape.TopControlPanel;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.activity.player.panel.ProgramSchedule;
import smc.ng.data.ApiHelper;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

public class PlayerControlPanel {
    
    public interface PanelListener {
        public void onPanelToggled(boolean animating);
    }
    
    private static final int MSG_SHOW_CONTROLS = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    
    private VideoPlayerActivity activity;
    private PlayerController player;
    
    private View rootView;
    private TextView seekTimeView;
    private TopControlPanel topPanel;
    private LandscapeControls bottomPanel;
    private SeekBar progressBar;
    private ImageView lockButton;
    private View barrageEditButton, slidePanel, slidePanelClose;
    private RelativeLayout slidePanelContent;
    private PanelListener listener;
    private Animation barrageFadeIn, barrageFadeOut;
    private Animation lockFadeIn, lockFadeOut;
    private Animation panelSlideIn, panelSlideOut;
    
    /**
     * True while the screen lock is on; only the lock button flips it.
     */
    private boolean locked;
    /**
     * True from the start to the end of either side panel slide; handleBack ignores the panel
     * while it is set.
     */
    private boolean panelAnimating;
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.slide_panel_colse:
                // Disabling close until panelSlideOut ends keeps a second tap from restarting the
                // slide.
                slidePanelClose.setEnabled(false);
                slidePanel.startAnimation(panelSlideOut);
                break;
                
            case R.id.btn_barrage_edit:
                // edit barrage
                Intent intent = new Intent(activity, BarrageEditActivity.class);
                // The player title is passed as the draft text, and the edit screen is started
                // with request code 1.
                intent.putExtra("draft", player.getTitle());
                
                activity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.alpha_in, 0);
                
                break;
                
            case R.id.btn_lock_screen:
                // screen lock or unlock
                if (locked) {
                    // The icon set here or below shows the state after the flip that follows.
                    lockButton.setImageResource(R.drawable.selector_video_player_screen_unlock);
                } else {
                    lockButton.setImageResource(R.drawable.selector_video_player_screen_locked);
                }
                
                locked = !locked;
                activity.setScreenLocked(locked);
                
                // Locking hides the panels at once but leaves the lock button visible, because the
                // hide message skips it while locked. Unlocking shows them with the usual
                // auto-hide.
                if (locked) {
                    hideControls(false);
                } else {
                    showControls(true);
                }
                break;
            }
        }
    };
    
/**
 * One listener serves all six animations and tells them apart by identity, so each Animation
 * object must serve one purpose only.
 */
private AnimationAdapter animationListener = new AnimationAdapter() {
        
        @Override
        public void onAnimationStart(Animation animation) {
            // Sliding the panel in hides the controls immediately. The listener given to
            // setPanelContent is called with true at the start and false at the end of either
            // slide.
            if (animation == panelSlideIn) {
                panelAnimating = true;
                hideControls(false);
                listener.onPanelToggled(true);
            } else if (animation == panelSlideOut) {
                panelAnimating = true;
                listener.onPanelToggled(true);
            }
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == barrageFadeIn) {
                barrageEditButton.setVisibility(View.VISIBLE);
            } else if (animation == barrageFadeOut) {
                barrageEditButton.setVisibility(View.INVISIBLE);
            } else if (animation == lockFadeIn) {
                lockButton.setVisibility(View.VISIBLE);
            } else if (animation == lockFadeOut) {
                lockButton.setVisibility(View.INVISIBLE);
            } else if (animation == panelSlideIn) {
                // The content's tag holds the module view given to setPanelContent, which is
                // enabled once the panel is fully in.
                slidePanel.setVisibility(View.VISIBLE);
                ((View) slidePanelContent.getTag()).setEnabled(true);
                panelAnimating = false;
                listener.onPanelToggled(false);
            } else if (animation == panelSlideOut) {
                slidePanel.setVisibility(View.INVISIBLE);
                slidePanelClose.setEnabled(true);
                panelAnimating = false;
                listener.onPanelToggled(false);
            }
        }
    };
    
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SHOW_CONTROLS:
                // Ignored while locked or when the panels already show. The barrage button fades
                // in only when the video type is not 4 and the player reports aspect fit.
                if (!locked && !isControlsVisible()) {
                    if (activity.getPlaybackData().getVideoType() != 4 && player.isAspectFit()) {
                        barrageEditButton.startAnimation(barrageFadeIn);
                    }
                    
                    lockButton.startAnimation(lockFadeIn);
                    bottomPanel.togglePanel(false);
                    topPanel.togglePanel(false);
                }
                
                break;
                
            case MSG_HIDE_CONTROLS:
                // Auto-hide happens only during playback and when the top panel allows it. A
                // paused player keeps its controls, unless the screen is locked.
                if (isControlsVisible() && (locked || player.isPlaying() && topPanel.canAutoHide())) {
                    // The same video type and aspect-fit test as for showing decides whether the
                    // barrage button fades out.
                    if (activity.getPlaybackData().getVideoType() != 4 && player.isAspectFit()) {
                        barrageEditButton.startAnimation(barrageFadeOut);
                    }
                    
                    if (!locked) {
                        lockButton.startAnimation(lockFadeOut);
                    }
                    
                    bottomPanel.togglePanel(true);
                    topPanel.togglePanel(true);
                }
                
                break;
            }
        }
    };

    /**
     * The activity must already hold its player, since it is read before the views are built.
     */
    public PlayerControlPanel(VideoPlayerActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.player = activity.getPlayer();
        
        initViews();
    }
    
    private void initViews() {
        seekTimeView = (TextView) rootView.findViewById(R.id.seek_time);
        
        bottomPanel = new LandscapeControls(activity, this, rootView);
        topPanel = new TopControlPanel(activity, this, rootView);
        progressBar = topPanel.getSeekBar();
        
        slidePanel = rootView.findViewById(R.id.slide_panel);
        slidePanelClose = rootView.findViewById(R.id.slide_panel_colse);
        slidePanelClose.setOnClickListener(clickListener);
        
        slidePanelContent = (RelativeLayout) rootView.findViewById(R.id.slide_panel_content);
        rootView.findViewById(R.id.right_bar).setPadding(0, 0, 20, 0);
        
        barrageEditButton = rootView.findViewById(R.id.btn_barrage_edit);
        barrageEditButton.setOnClickListener(clickListener);
        
        lockButton = (ImageView) rootView.findViewById(R.id.btn_lock_screen);
        lockButton.setOnClickListener(clickListener);
        
        initAnimations();
    }
    
    private void initAnimations() {
        barrageFadeIn = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
        barrageFadeIn.setAnimationListener(animationListener);
        
        barrageFadeOut = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
        barrageFadeOut.setAnimationListener(animationListener);
        
        lockFadeIn = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
        lockFadeIn.setAnimationListener(animationListener);
        
        lockFadeOut = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
        lockFadeOut.setAnimationListener(animationListener);
        
        panelSlideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        panelSlideIn.setAnimationListener(animationListener);
        
        panelSlideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
        panelSlideOut.setAnimationListener(animationListener);
    }
    
    /**
     * The listener is replaced even when content is null, in which case nothing slides. Passing
     * the view that is already the first child just replays the slide-in and keeps the earlier
     * module view in the tag.
     */
    public void setPanelContent(View content, View moduleView, PanelListener listener) {
        this.listener = listener;
        
        if (content == null) return ;
        
        if (slidePanelContent.getChildAt(0) == content) {
            
            slidePanel.startAnimation(panelSlideIn);
            
        } else {
            // remove exist views
            slidePanelContent.removeAllViews();
            slidePanelContent.setTag(moduleView);
            slidePanelContent.addView(content);
            
            /*
             * start the slide animation only after the new content
             * has been laid out and has a size.
             */
            slidePanelContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                
                @Override
                public void onGlobalLayout() {
                    // Layout passes can run before the content has a height. The listener stays
                    // registered until one reports a positive height, then removes itself so the
                    // slide starts only once.
                    if (slidePanelContent.getHeight() > 0) {
                        slidePanelContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        slidePanel.startAnimation(panelSlideIn);
                    }
                }
            });
        }
    }
    
    /**
     * Also hides visible controls or an open side panel through toggleControls.
     */
    public void resetProgress() {
        progressBar.setProgress(0);
        toggleControls();
    }
    
    public void bindPlayItem(PlaybackData item) {
        bottomPanel.updateTitle(item.getVideoType());
        topPanel.setPlayItem(item);
        
        // For video type 4 the bar keeps its position, since updateProgress drives it from the
        // schedule's played seconds.
        if (activity.getPlaybackData().getVideoType() != 4 && progressBar.getProgress() != 0) {
            progressBar.setProgress(0);
        }
    }
    
    public void setProgressRange(int range) {
        // In live mode, a channel with a nonzero replay flag gets an enabled, visible bar with a
        // max of 1800. A channel without replay hides the bar and zeroes it. The range argument is
        // used only outside live and fast rewind.
        if (ProgramSchedule.PlayMode.live == activity.getPlaybackData().getChannelController().getPlayMode()) {
            if (activity.getPlaybackData().getBroadcastChannel().getReplayFlag() != 0) {
                progressBar.setEnabled(true);
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                
                progressBar.setMax(1800);
            } else {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                
                progressBar.setProgress(0);
            }
            
            topPanel.setProgressText("\u76f4\u64ad\u4e2d");
        } else {
            progressBar.setEnabled(true);
            if (ProgramSchedule.PlayMode.fast_rewind == activity.getPlaybackData().getChannelController().getPlayMode()) {
                progressBar.setMax(1800);
            } else {
                progressBar.setMax(range);
            }
            
            topPanel.setProgressText("\u56de\u770b\u4e2d");
        }
    }

    public void updateProgress() {
        // Nothing moves while the player's controls are locked or the bar is disabled.
        if (!player.isControlsLocked() && progressBar.isEnabled()) {
            if (activity.getPlaybackData().getVideoType() != 4) {
                // The bar counts thousandths of the duration: position 30000 of 120000 gives 250.
                // A zero duration makes the double quotient Infinity or NaN, which the int cast
                // turns into Integer.MAX_VALUE or 0.
                progressBar.setProgress((int) (player.getCurrentPosition() * 1.0 / player.getDuration() * 1000));
                topPanel.setProgressText(StringHelper.formatTime(player.getCurrentPosition()) + "/" + StringHelper.formatTime(player.getDuration()));
            } else if (ProgramSchedule.PlayMode.rewind == activity.getPlaybackData().getChannelController().getPlayMode()) {
                ProgramSchedule channel = activity.getPlaybackData().getChannelController();
                progressBar.setProgress(channel.getPlayedSeconds());
                topPanel.setProgressText("\u56de\u770b\u4e2d   " + channel.formatPlayClock());
            } else if (ProgramSchedule.PlayMode.live == activity.getPlaybackData().getChannelController().getPlayMode()) {
                // Live keeps the thumb at the end of the bar.
                if (progressBar.getProgress() != progressBar.getMax()) {
                    progressBar.setProgress(progressBar.getMax());
                }
            } else {
                // Here the bar's max counts seconds back from server time. With max 1800 and 600
                // played seconds, the clock shows server time minus (1800 − 600) × 1000 =
                // 1,200,000 ms.
                int secs = activity.getPlaybackData().getChannelController().getPlayedSeconds();
                topPanel.setProgressText("\u56de\u770b\u4e2d   " + ApiHelper.timeSecondFormat.format(new Date(ApiHelper.getServerTimeMillis() - progressBar.getMax() * 1000 + secs * 1000)));
                progressBar.setProgress(secs);
            }
        }
    }
    
    public void showControls(boolean autoHide) {
        // Any pending auto-hide is cancelled first, so each show restarts the 3000 ms countdown
        // instead of letting an older one fire early.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        
        // Panel visibility 0 is View.VISIBLE, so the show message is posted only while the top
        // panel is not visible.
        if (topPanel.getPanelVisibility() != 0) {
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
        
        if (autoHide) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
        }
    }
    
    public void hideControls(boolean autoHide) {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        
        // With autoHide the controls stay another 3000 ms, and the handler then hides them only if
        // its playback and lock checks pass. Without autoHide they go at once if visible.
        if (autoHide) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
        } else if (topPanel.getPanelVisibility() == 0) {
            handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
        }
    }
    
    public void toggleControls() {
        // Hides, never shows. An open side panel slides out. Otherwise, with the root visible,
        // visible controls are hidden at once, bypassing the handler's playback check. The top
        // panel is notified in every case.
        if (slidePanel.getVisibility() == View.VISIBLE) {
            
            slidePanel.startAnimation(panelSlideOut);
            
        } else if (getRootVisibility() == View.VISIBLE && isControlsVisible()) {
            
            bottomPanel.togglePanel(true);
            
            if (barrageEditButton.getVisibility() == View.VISIBLE) {
                barrageEditButton.startAnimation(barrageFadeOut);
            }
            
            // Unlike the handler path, the lock button fades out here even while locked.
            lockButton.startAnimation(lockFadeOut);
            topPanel.togglePanel(true);
        }
        
        topPanel.onControlsToggled();
    }
    
    public boolean isControlsVisible() {
        return topPanel.getPanelVisibility() == 0;
    }
    
    public void handleBack() {
        // The top panel gets the back press first. Then an open, settled side panel slides out.
        // Otherwise the player is suspended unless the screen is locked, so a locked screen
        // swallows back.
        if (topPanel.handleBack()) return ;
        
        if (slidePanel.getVisibility() == View.VISIBLE && !panelAnimating) {
            
            slidePanel.startAnimation(panelSlideOut);
            
        } else if (!locked) {
            player.suspend();
        }
    }
    
    public void setSeekTimeText(String text) {
        // Empty or null text hides the label; the text is set either way.
        if (TextUtils.isEmpty(text)) {
            seekTimeView.setVisibility(View.GONE);
            
        } else {
            
            if (View.GONE == seekTimeView.getVisibility()) {
                seekTimeView.setVisibility(View.VISIBLE);
            }
        }
        
        seekTimeView.setText(text);
    }
    
    public int getRootVisibility() {
        return rootView.getVisibility();
    }
    
    public void setRootVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
    
    public ImageView getLockIcon() {
        return topPanel.getLockIcon();
    }
    
    public LandscapeControls getBottomPanel() {
        return bottomPanel;
    }
    
    /**
     * No video type test is made here; the button follows only the aspect-fit state.
     */
    public void animateBarrageEdit() {
        if (player.isAspectFit()) {
            barrageEditButton.startAnimation(barrageFadeIn);
        } else {
            barrageEditButton.startAnimation(barrageFadeOut);
        }
    }
}
