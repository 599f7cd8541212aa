/*
 * Drives the video player screen's overlay controls. It sizes and wires the buttons, seek bar and
 * portrait panels once, then shows playback state in them. Showing and hiding go through a Handler
 * that shows the controls at once and hides them 3000 ms later; the views' visibility changes only
 * when their fade or slide animation ends, in the shared animation listener. The seek bar uses two
 * scales: on-demand video maps 0 to 1000 onto the duration, and channel playback counts seconds
 * back from server time or on from the schedule's begin offset. While the user drags, the player's
 * controls are locked, so updateProgress does not overwrite the bar until the touch ends.
 */
package smc.ng.activity.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ng.custom.util.StringHelper;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.view.animation.AnimationAdapter;
import com.ng.custom.view.scrollview.QLScrollView;

import java.util.Date;

import smc.ng.activity.player.panel.ClarityAdapter;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.activity.player.panel.ProgramSchedule;
import smc.ng.activity.player.portrait.LivePanel;
import smc.ng.activity.player.portrait.PortraitCommentPanel;
import smc.ng.activity.player.portrait.RecommendPanel;
import smc.ng.activity.player.portrait.SeriesPanel;
import smc.ng.activity.player.portrait.VideoAbstractPanel;
import smc.ng.data.ApiHelper;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

/**
 * Finds its views once in initViews; callers then drive it through onPlaybackChanged,
 * updateSeekRange, updateProgress and the show and hide methods.
 */
public class PlayerOverlay {

	private VideoPlayerActivity activity;
	private PlayerController player;

	private View rootView;

	private QLScrollView scrollView;
	/**
	 * Built only for demand type 17 or one of the listed video types; otherwise it stays null,
	 * which hasOpenPanel checks for.
	 */
	private VideoAbstractPanel portraitPanel;
	/**
	 * Built only for video type 4 when the demand type is not 17.
	 */
	private LivePanel livePanel;
	private SeriesPanel sidePanel;
	private RecommendPanel infoPanel;
	private PortraitCommentPanel commentPanel;

	private TextView seekTimeText;
	private View bottomBar;
	private ImageView playButton;
	private TextView clarityButton;
	private ImageView listenSwitch;
	private ImageView barrageSwitch;
	private SeekBar seekBar;
	private TextView videoTimeText;
	private View barrageEditButton;
	private View fullScreenButton;

	/**
	 * Built the first time showClarityPopup runs and then kept; onPlaybackChanged clears it so the
	 * next open builds rows from the new episode list.
	 */
	private PopupWindow clarityPopup;
	private LinearLayout clarityLayout;

	/**
	 * Each animation is its own instance, even where two load the same resource, because
	 * onAnimationEnd tells them apart by identity to pick the view to show or hide.
	 */
	private Animation fadeInBarrage;
	private Animation fadeOutBarrage;
	private Animation fadeInFullScreen;
	private Animation fadeOutFullScreen;
	private Animation slideInBottomBar;
	private Animation slideOutBottomBar;

	public PlayerOverlay(VideoPlayerActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		// The player must be fetched before initViews, because the listeners created there call
		// it.
		this.player = activity.getPlayer();

		initViews();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// / Initialization
	// //////////////////////////////////////////////////////////////////////////////////////

	private void initViews() {
		// Sizes scale with screen width: on a 1080 px wide screen the icons are 108 px square and
		// the back button is 172 by 150 px.
		int iconSize = ApiHelper.getScreenWidth(activity) / 10;
		int sWidth = ApiHelper.getScreenWidth(activity);
		int smallIconSize = (int) (iconSize / 3.5);
		View backButton = rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		backButton.getLayoutParams().width = (int) (sWidth * 0.16);
		backButton.getLayoutParams().height = (int) (sWidth / 7.2);
		backButton.setPadding((int) (sWidth * 0.03), (int) (sWidth * 0.045),
				0, (int) (sWidth * 0.045));
		barrageEditButton = rootView.findViewById(R.id.btn_barrage_edit);
		barrageEditButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barrageEditButton
				.getLayoutParams();
		params.width = iconSize;
		params.height = iconSize;
		params.setMargins(0, 20, 20, 0);

		fullScreenButton = rootView.findViewById(R.id.btn_full_screen);
		fullScreenButton.setOnClickListener(clickListener);
		params = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
		params.width = iconSize;
		params.height = iconSize;
		params.setMargins(0, 20, 20, 0);

		seekTimeText = (TextView) rootView.findViewById(R.id.seek_time);

		bottomBar = rootView.findViewById(R.id.bottom_bar);
		playButton = (ImageView) rootView.findViewById(R.id.btn_play);
		playButton.setOnClickListener(clickListener);

		clarityButton = (TextView) rootView.findViewById(R.id.btn_clarity);
		clarityButton.setPadding(20, 0, 20, 0);
		clarityButton.setOnClickListener(clickListener);
		clarityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.buttonTextSize);
		( (LinearLayout.LayoutParams)clarityButton.getLayoutParams()).rightMargin = 20;
		
		// Keeps the clarity button label in step with the selected episode entry; an entry named
		// 回看 is shown as 看直播, and the click handler reads that label to switch to live playback
		// instead of opening the popup.
		activity.getPlaybackData().getEpisodeList().addPositionListener(new ValueCallback<Integer, Integer>() {
			@Override
			public void onCallBack(Integer oldVal, Integer newVal) {
				String name = activity.getPlaybackData().getEpisodeList().getEntry(newVal).get("name");
				name = "回看".equals(name) ? "看直播" : name;
				clarityButton.setText(name);
			}
		});
		
		barrageSwitch = (ImageView) rootView.findViewById(R.id.btn_barrage_switch);
		barrageSwitch.setVisibility(View.GONE);
		listenSwitch = (ImageView) rootView.findViewById(R.id.btn_listen_switch);
		listenSwitch.setOnClickListener(clickListener);
		
		seekBar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		videoTimeText = (TextView) rootView.findViewById(R.id.video_time);
		videoTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.timeTextSize);

		scrollView = (QLScrollView) rootView.findViewById(R.id.scroll_view);
		scrollView.smoothScrollTo(0, 0);
		
		rootView.findViewById(R.id.btn_back).setOnClickListener(clickListener);
		rootView.findViewById(R.id.btn_comment).setOnClickListener(clickListener);
		
		// Demand type 17 always gets the abstract panel; otherwise the video type chooses, and
		// types in neither list get neither panel.
		if (activity.getPlaybackData().getDemandType() == 17) {
			portraitPanel = new VideoAbstractPanel(activity, this, rootView);
		} else {
			switch (activity.getPlaybackData().getVideoType()) {
			case 1:
			case 2:
			case 3:
			case 111:
			case 112:
			case 115:
			case 1113:
				portraitPanel = new VideoAbstractPanel(activity, this, rootView);
				break;
			case 4:
				livePanel = new LivePanel(activity, rootView);
				break;
			}
		}
		// These three panels are built for every content type.
		sidePanel = new SeriesPanel(activity, this, rootView);
		infoPanel = new RecommendPanel(activity, rootView);
		commentPanel = new PortraitCommentPanel(activity, rootView);
		
		initAnimations();
	}

	private void initAnimations() {
		fadeInBarrage = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
		fadeInBarrage.setAnimationListener(animationListener);
		fadeOutBarrage = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
		fadeOutBarrage.setAnimationListener(animationListener);
		fadeInFullScreen = AnimationUtils.loadAnimation(activity,R.anim.alpha_in);
		fadeInFullScreen.setAnimationListener(animationListener);
		fadeOutFullScreen = AnimationUtils.loadAnimation(activity,R.anim.alpha_out);
		fadeOutFullScreen.setAnimationListener(animationListener);
		slideInBottomBar = AnimationUtils.loadAnimation(activity,R.anim.slide_in_bottom);
		slideInBottomBar.setAnimationListener(animationListener);
		slideOutBottomBar = AnimationUtils.loadAnimation(activity,R.anim.slide_out_bottom);
		slideOutBottomBar.setAnimationListener(animationListener);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// / Interaction
	// //////////////////////////////////////////////////////////////////////////////////////

	public void reset() {
		// Clears the bar and hides the controls at once through hideControls, which, unlike the
		// timed hide, does not require the player to be playing.
		seekBar.setProgress(0);
		if (getRootVisibility() == View.VISIBLE && isBottomBarVisible()) {
			hideControls();
		}
	}

	/**
	 * Expects the playback's type to select the same panel that initViews built, because it calls
	 * portraitPanel or livePanel directly.
	 */
	public void onPlaybackChanged(PlaybackData playback) {
		if (playback.getDemandType() == 17) {
			portraitPanel.updateVideoInfo(playback.getVideoType());
		} else {
			switch (playback.getVideoType()) {
			case 1:
			case 2:
			case 3:
			case 111:
			case 112:
			case 115:
			case 1113:
				portraitPanel.updateVideoInfo(playback.getVideoType());
				break;
			case 4:
				livePanel.refresh();
				// For type 4 the play mode sets the range; the 0 becomes the max only when the
				// mode is neither live nor fast_rewind.
				updateSeekRange(0);
				break;
			}
		}
		
		// Demand type 17 with video type 2 opens the side panel; video types 115 and 3 open it
		// too, and every other type resets the comment panel instead.
		if (playback.getDemandType() == 17 && playback.getVideoType() == 2) {
			sidePanel.show();
		} 
		
		if (115 != playback.getVideoType() && 3 != playback.getVideoType()) {
			commentPanel.reset();
		} else {
			sidePanel.show();
		}
		
		infoPanel.refresh();
		// Clearing the cached popup makes the next showClarityPopup rebuild its rows.
		clarityPopup = null;
		
		// The listen switch is shown only for video types 2 and 112, and never for demand type 17.
		if(playback.getDemandType() == 17) {
			listenSwitch.setVisibility(View.GONE);
		} else {
			switch (playback.getVideoType()) {
			case 2:
			case 112:
				listenSwitch.setVisibility(View.VISIBLE);
				break;
			default:
				listenSwitch.setVisibility(View.GONE);
				break;
			}
		}
		
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * In live mode with a replay flag, the bar spans 1800 seconds and sits at its end, so dragging
	 * left reaches into replay; without the flag the bar is hidden. In any other mode the bar is
	 * shown, with a max of 1800 for fast_rewind or playDuration otherwise.
	 */
	public void updateSeekRange(int playDuration) {
		if (ProgramSchedule.PlayMode.live == activity.getPlaybackData().getChannelController().getPlayMode()) {
			if (activity.getPlaybackData().getBroadcastChannel().getReplayFlag() != 0) {
				seekBar.setMax(1800);

				// Visibility is set only when it would change.
				if (seekBar.getVisibility() != View.VISIBLE) {
					seekBar.setVisibility(View.VISIBLE);
				}

				seekBar.setProgress(1800);
			} else {
				if (seekBar.getVisibility() == View.VISIBLE) {
					seekBar.setVisibility(View.INVISIBLE);
				}
				seekBar.setProgress(0);
			}
			videoTimeText.setText("直播中");
		} else {
			if (seekBar.getVisibility() != View.VISIBLE) {
				seekBar.setVisibility(View.VISIBLE);
			}

			if (ProgramSchedule.PlayMode.fast_rewind == activity.getPlaybackData().getChannelController().getPlayMode()) {
				seekBar.setMax(1800);
			} else {
				seekBar.setMax(playDuration);
			}
			videoTimeText.setText("回看中");
		}
	}

	private void showClarityPopup() {
		final ClarityAdapter clarityAdapter = activity.getPlaybackData().getEpisodeList();
		// Nothing opens for a missing or empty episode list.
		if(clarityAdapter == null || clarityAdapter.isEmpty()) {
			return;
		}
		int w = clarityButton.getWidth();
		// Each row is as wide as the button and two thirds as tall, so a 120 px button gives 80 px
		// rows.
		int h = (int) (w * 0.667);
		int size = clarityAdapter.getCount();
		if (clarityPopup == null) {
			clarityLayout = new LinearLayout(activity);
			clarityLayout.setOrientation(LinearLayout.VERTICAL);
			// The selected entry is left out, so the popup holds size - 1 rows; each row's tag
			// keeps its adapter index for the click listener.
			for (int i = 0; i < size; i++) {
				if (i != clarityAdapter.getSelectedPosition()) {
					TextView tv = new TextView(activity);
					tv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.buttonTextSize);
					tv.setTextColor(0xffffffff);
					tv.setGravity(Gravity.CENTER);
					tv.setText((CharSequence) clarityAdapter.getEntry(i).get("name"));
					tv.setTag(i);
					tv.setOnClickListener(clarityItemClickListener);
					clarityLayout.addView(tv);
				}
			}

			// The height fits size - 1 rows plus 10 px, so three entries with 80 px rows give 170
			// px. The focusable flag lets the popup take touches, and touches outside dismiss it.
			clarityPopup = new PopupWindow(clarityLayout, w, (size - 1) * h + 10,true);
			clarityPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.img_video_player_clarity_window));
			// Dismissing restarts the 3000 ms hide timer only while the player is playing, so
			// paused controls stay up.
			clarityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (player.isPlaying()) {
						resetHideTimer(true);
					}
				}
			});
			clarityPopup.setOutsideTouchable(true);
		}

		clarityPopup.update();

		int[] location = new int[2];
		clarityButton.getLocationOnScreen(location);

		int x = location[0];
		// Placed above the button: its screen top minus the rows, the seek bar height and 10 px,
		// so with two 80 px rows and a 40 px seek bar the popup starts 210 px above the button.
		int y = location[1] - (size - 1) * h - seekBar.getHeight() - 10;
		clarityPopup.showAtLocation(clarityButton, Gravity.NO_GRAVITY, x, y);
	}

	public void updateProgress() {
		// Skipped while the controls are locked during a drag, so the thumb is not pulled away
		// from the finger.
		if (!player.isControlsLocked()) {
			if (activity.getPlaybackData().getDemandType() == 17) {
				// On-demand progress is a fraction of 1000: 30000 ms into a 120000 ms video gives
				// 250.
				seekBar.setProgress((int) (player.getCurrentPosition() * 1.0/ player.getDuration() * 1000));
				videoTimeText.setText(StringHelper.formatTime(player.getCurrentPosition())+ "/"+ StringHelper.formatTime(player.getDuration()));
			} else {
				if (activity.getPlaybackData().getVideoType() != 4) {
					seekBar.setProgress((int) (player.getCurrentPosition() * 1.0 / player.getDuration() * 1000));
					videoTimeText.setText(StringHelper.formatTime(player.getCurrentPosition())+ "/"+ StringHelper.formatTime(player.getDuration()));
				} else {
					// Type 4 follows the channel's play mode: rewind shows played seconds and the
					// schedule clock, live pins the thumb to the end, and other modes show the
					// time that lies max seconds back from server time plus the played seconds.
					if (ProgramSchedule.PlayMode.rewind == activity.getPlaybackData().getChannelController().getPlayMode()) {
						ProgramSchedule pSchedule = activity.getPlaybackData().getChannelController();
						seekBar.setProgress(pSchedule.getPlayedSeconds());
						videoTimeText.setText("回看中   " + pSchedule.formatPlayClock());
					} else if(ProgramSchedule.PlayMode.live == activity.getPlaybackData().getChannelController().getPlayMode()) {
						if (seekBar.getProgress() != seekBar.getMax()) {
							seekBar.setProgress(seekBar.getMax());
						}
					} else {
						int duration = activity.getPlaybackData().getChannelController().getPlayedSeconds();
						videoTimeText.setText("回看中   "
								+ ApiHelper.timeSecondFormat.format(new Date((ApiHelper.getServerTimeMillis()- seekBar.getMax() * 1000) + duration * 1000)));
						seekBar.setProgress(duration);
					}
				}
			}
		}
	}

	/**
	 * A pending hide is always cancelled first; passing false leaves the controls up with no
	 * timer, as the clarity button does while its popup is open.
	 */
	public void showControls(boolean resetHideTimer) {
		handler.removeMessages(HANDLE_WHAT_HIDE_CONTROLS);
		if (!isBottomBarVisible()) {
			// isBottomBarVisible stays false until the slide-in animation ends.
			handler.sendEmptyMessage(HANDLE_WHAT_SHOW_CONTROLS);
		}
		if (resetHideTimer) {
			handler.sendEmptyMessageDelayed(HANDLE_WHAT_HIDE_CONTROLS, 3000);
		}
	}

	/**
	 * True restarts the 3000 ms countdown; false hides at once if the bar is up, still subject to
	 * the handler's playing and popup checks.
	 */
	public void resetHideTimer(boolean resetHideTimer) {
		handler.removeMessages(HANDLE_WHAT_HIDE_CONTROLS);
		if (resetHideTimer) {
			handler.sendEmptyMessageDelayed(HANDLE_WHAT_HIDE_CONTROLS, 3000);
		} else {
			if (bottomBar.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(HANDLE_WHAT_HIDE_CONTROLS);
			}
		}
	}

	/**
	 * Animates the controls out directly, without the handler's checks, and closes the clarity
	 * popup so it does not float over hidden controls.
	 */
	public void hideControls() {
		if (barrageEditButton.getVisibility() == View.VISIBLE) {
			barrageEditButton.startAnimation(fadeOutBarrage);
		}
		fullScreenButton.startAnimation(fadeOutFullScreen);
		bottomBar.startAnimation(slideOutBottomBar);

		if (clarityPopup != null && clarityPopup.isShowing()) {
			clarityPopup.dismiss();
		}
	}

	public void setSeekTimeText(String text) {
		// Empty or null text hides the label; otherwise only a GONE label is made visible, and an
		// INVISIBLE one stays as it is.
		if (TextUtils.isEmpty(text)) {
			seekTimeText.setVisibility(View.GONE);
		} else {
			if(View.GONE == seekTimeText.getVisibility()) {
				seekTimeText.setVisibility(View.VISIBLE);
			}
		}
		seekTimeText.setText(text);
	}

	public boolean isBottomBarVisible() {
		return bottomBar.getVisibility() == View.VISIBLE;
	}

	public int getRootVisibility() {
		return rootView.getVisibility();
	}

	public void setRootVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	public void refreshComments() {
		commentPanel.loadComments(scrollView);
	}
	
	public ImageView getPlayButton() {
		return playButton;
	}

	public ImageView getListenSwitch() {
		return listenSwitch;
	}
	
	public ImageView getBarrageSwitch() {
		return barrageSwitch;
	}

	/** 评论按钮：滚到评论处 */
	public void showComments() {
		scrollView.smoothScrollTo(0, commentPanel.getView().getTop());
	}

	/** 选集加载后，赞与收藏按当前集刷新 */
	public VideoAbstractPanel getSeriesSelector() {
		// Returns the same panel as getPortraitPanel, so it is null whenever no abstract panel was
		// built.
		return portraitPanel;
	}

	public PortraitCommentPanel getCommentPanel() {
		return commentPanel;
	}
	
	public VideoAbstractPanel getPortraitPanel() {
		return portraitPanel;
	}
	
	public boolean hasOpenPanel() {
		// This call closes panels as a side effect. With ||, the portrait info panel is not tried
		// once the side panel reports it hid. Live content has no portrait info panel.
		return sidePanel.hide() || (portraitPanel != null && portraitPanel.hideInfoPanel());
	}
	

	// //////////////////////////////////////////////////////////////////////////////////////
	// / Listeners
	// //////////////////////////////////////////////////////////////////////////////////////

	private static final int HANDLE_WHAT_SHOW_CONTROLS = 1;
	/**
	 * Before each delayed hide is posted, any pending hide is removed, so at most one timed hide
	 * is queued.
	 */
	private static final int HANDLE_WHAT_HIDE_CONTROLS = 2;

	/**
	 * Built without a Looper argument, so it runs on the thread that creates the overlay; both
	 * cases check state again on delivery, since it may have changed after posting.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_WHAT_SHOW_CONTROLS:
				if (!isBottomBarVisible()) {
					// The barrage edit button is animated only for non-type-4 content in
					// aspect-fit mode.
					if(activity.getPlaybackData().getVideoType() != 4 && player.isAspectFit()) {
						barrageEditButton.startAnimation(fadeInBarrage);
					}
					fullScreenButton.startAnimation(fadeInFullScreen);
					bottomBar.startAnimation(slideInBottomBar);
				}
				break;

			case HANDLE_WHAT_HIDE_CONTROLS:
				// The timed hide is skipped while paused or while the clarity popup is open; the
				// popup's dismiss listener then restarts the timer.
				if (player.isPlaying() && isBottomBarVisible()) {
					if(clarityPopup == null || !clarityPopup.isShowing()) {
						if(activity.getPlaybackData().getVideoType() != 4 && player.isAspectFit()) {
							barrageEditButton.startAnimation(fadeOutBarrage);
						}
						fullScreenButton.startAnimation(fadeOutFullScreen);
						bottomBar.startAnimation(slideOutBottomBar);
					}
				}
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Releases the player through the activity before finishing it.
				activity.release();
				activity.finish();
				break;

			case R.id.btn_play:
				player.play(false);
				resetHideTimer(true);
				break;

			case R.id.btn_clarity:
				// A 看直播 label switches the channel to live, an empty label does nothing, and any
				// other label stops the hide timer and opens the popup.
				if("看直播".equals(clarityButton.getText().toString())) {
					activity.getPlaybackData().getChannelController().playLive();
				} else if(!clarityButton.getText().toString().isEmpty()) {
					showControls(false);
					showClarityPopup();
				}
				break;

			case R.id.btn_full_screen:
				player.toggleFullScreen();
				break;

			case R.id.btn_barrage_edit: {
				// Opens the edit screen with the player's title as the draft, using request code 1
				// and a fade-in transition.
				Intent intent = new Intent(activity, BarrageEditActivity.class);
				intent.putExtra("draft", player.getTitle());
				activity.startActivityForResult(intent, 1);
				activity.overridePendingTransition(R.anim.alpha_in, 0);
				break;
			}

			case R.id.btn_barrage_switch:
				// Restarts the hide timer, toggles aspect fit and fades the barrage edit button to
				// match.
				resetHideTimer(true);
				player.toggleAspectFit();
				if (player.isAspectFit()) {
					barrageEditButton.startAnimation(fadeInBarrage);
				} else {
					barrageEditButton.startAnimation(fadeOutBarrage);
				}
				break;

			case R.id.btn_listen_switch:
				player.toggleListenMode();
				
				break;

			}
		}
	};

	private View.OnClickListener clarityItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissing first also restarts the hide timer through the dismiss listener if the
			// player is playing.
			clarityPopup.dismiss();
			
			ClarityAdapter clarityAdapter = activity.getPlaybackData().getEpisodeList();

			// The tag holds the adapter index set when the row was built or last refilled.
			clarityAdapter.setSelectedPosition(Integer.parseInt(v
					.getTag().toString()));
			// Playback restarts at position 0 from the chosen entry's url.
			activity.play(clarityAdapter.getEntry(
					clarityAdapter.getSelectedPosition()).get("url"), 0);

			// The popup lists every clarity except the selected one, so refill its rows in order
			int idx = 0;
			int size = clarityAdapter.getCount();
			for (int i = 0; i < size; i++) {
				if (i != clarityAdapter.getSelectedPosition()) {
					// The row count stays at size - 1 for every selection, so the existing rows
					// are relabelled in place rather than rebuilt.
					TextView tv = (TextView) clarityLayout.getChildAt(idx);
					tv.setText((CharSequence) clarityAdapter.getEntry(i).get("name"));
					tv.setTag(i);
					idx++;
				}
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		// Set by onProgressChanged in the replay branch and read by onStopTrackingTouch, so that
		// stop handler relies on a progress callback having run in that mode first.
		private long replayStartTime;
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Touches are ignored until the player is ready; the same check guards all three
			// callbacks, so a drag that starts too early never locks the controls.
			if (!player.isReady(false)) {
				return;
			}

			handler.removeMessages(HANDLE_WHAT_HIDE_CONTROLS);

			if (seekTimeText != null) {
				if (activity.getPlaybackData().getVideoType() != 4 || activity.getPlaybackData().getDemandType() == 17) {
					seekTimeText.setText(StringHelper.formatTime(
							player.getCurrentPosition()));
				} else {
					seekTimeText.setText(videoTimeText.getText());
				}
				seekTimeText.setVisibility(View.VISIBLE);
			}
			
			// Locking stops updateProgress from moving the thumb until onStopTrackingTouch unlocks
			// it.
			player.setControlsLocked(true);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			if (!player.isReady(false)) {
				return;
			}

			if ((activity.getPlaybackData().getVideoType() != 4) || activity.getPlaybackData().getDemandType() == 17) {
				// Maps the 0 to 1000 scale back to milliseconds: progress 250 of a 120000 ms video
				// previews 30000.
				int positon = (int) ((progress / 1000.0) * (player.getDuration()));
				if(seekTimeText != null) {
					seekTimeText.setText(StringHelper.formatTime(positon));
				}
				
			} else {
				if (ProgramSchedule.PlayMode.rewind == activity
						.getPlaybackData().getChannelController().getPlayMode()) {
					long beginOffset = activity.getPlaybackData().getChannelController().getBeginOffset();

					// Seconds count on from the schedule's begin offset: offset 86000 plus
					// progress 1000 gives 87000, which wraps to 600 and shows as 00:10:00.
					long pos = (progress + beginOffset);
					// wrap past midnight
					if (pos > 86400) {
						pos = pos - 86400;
					}
					if(seekTimeText != null) {
						seekTimeText.setText((String.format("%02d", pos / 3600))
								+ ":"
								+ (String.format("%02d", (pos % 3600) / 60))
								+ ":"
								+ (String.format("%02d", pos % 60)));
					}
				} else {
					// Progress counts seconds in a window that ends at server time: with max 1800
					// and progress 600, the preview is 1200 seconds before now.
					replayStartTime = ApiHelper.getServerTimeMillis()
							- seekBar.getMax() * 1000 + progress * 1000;
					seekTimeText.setText(ApiHelper.timeSecondFormat
								.format(new Date(replayStartTime)));
				}
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (!player.isReady(false)) {
				return;
			}
			
			if (activity.getPlaybackData().getVideoType() != 4 || activity.getPlaybackData().getDemandType() == 17) {
				int position = (int) ((seekBar.getProgress() / 1000.0) * (player.getDuration()));
				player.seekTo(position);
			} else {
				if (ProgramSchedule.PlayMode.rewind == activity.getPlaybackData().getChannelController().getPlayMode()) {
					// Dropping the thumb at the end of the bar returns to live; any other position
					// seeks by played seconds.
					if(seekBar.getProgress() == seekBar.getMax()) {
						activity.getPlaybackData().getChannelController().playLive();
					} else {
						activity.getPlaybackData().getChannelController().setPlayedSeconds(
								seekBar.getProgress());
						activity.getPlaybackData().getChannelController().seekToPlayed();	
					}
					
				} else {
					if(seekBar.getProgress() == seekBar.getMax()) {
						activity.getPlaybackData().getChannelController().playLive();
					} else {
						activity.getPlaybackData().getChannelController().setPlayedSeconds(seekBar.getProgress());
						// Replay starts at the time computed during the drag.
						activity.getPlaybackData().getChannelController().playReplay(new Date(replayStartTime), null,true);
					}
				}
			}
			
			// Afterwards the preview hides, the lock lifts and the 3000 ms hide countdown
			// restarts.
			if(seekTimeText != null) {
				seekTimeText.setVisibility(View.GONE);
			}
			player.setControlsLocked(false);
			resetHideTimer(true);
		}
	};

	/**
	 * Applies each view's end state when its animation finishes; any animation not matched before
	 * the last branch is taken as the bottom bar slide-out.
	 */
	private AnimationAdapter animationListener = new AnimationAdapter() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (fadeInBarrage == animation) {
				barrageEditButton.setVisibility(View.VISIBLE);
			} else if (fadeOutBarrage == animation) {
				barrageEditButton.setVisibility(View.INVISIBLE);
			} else if (fadeInFullScreen == animation) {
				fullScreenButton.setVisibility(View.VISIBLE);
			} else if (fadeOutFullScreen == animation) {
				fullScreenButton.setVisibility(View.INVISIBLE);
			} else if (slideInBottomBar == animation) {
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				bottomBar.setVisibility(View.INVISIBLE);
			}
		}
	};

}
