/*
 * Bottom bar of the landscape controls: a play/pause button, a seek bar scaled 0 to 1000 and a
 * time label, slid in and out by animation. It reads the shared PlayerController from the activity
 * and tells its PlayerControlPanel to hide all controls once the user acts. Dragging locks the
 * controls, so canAutoHide keeps the bar up until the drag ends. On release, on-demand content
 * jumps by proportion, while live content (type 4) goes through the channel controller.
 */
package smc.ng.activity.player.landscape;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ng.custom.view.animation.AnimationAdapter;

import smc.ng.activity.player.PlayerControlPanel;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

/**
 * 横屏播放的进度栏：播放/暂停、进度条与播放时间，随控件一起滑入滑出
 */
public class TopControlPanel {

	private VideoPlayerActivity activity;
	private PlayerControlPanel controller;
	private PlayerController player;
	private View bar;
	private ImageView playButton;
	private SeekBar seekBar;
	private TextView progressText;
	private Animation slideIn, slideOut;

	public TopControlPanel(VideoPlayerActivity activity, PlayerControlPanel controller, View root) {
		this.activity = activity;
		this.controller = controller;
		this.player = activity.getPlayer();
		bar = root.findViewById(R.id.bottom_bar);
		playButton = (ImageView) bar.findViewById(R.id.btn_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.play(false);
				// After any press the whole control layer hides through the owning panel.
				TopControlPanel.this.controller.hideControls(true);
			}
		});
		progressText = (TextView) bar.findViewById(R.id.video_time);
		seekBar = (SeekBar) bar.findViewById(R.id.video_seekbar);
		// A maximum of 1000 makes the progress a per-mille of the duration for on-demand content.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While the lock is held, canAutoHide returns false, so the bar stays up during
				// the drag.
				player.setControlsLocked(true);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			/** 点播按千分比定位；直播回看从拖到的秒数起播 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				player.setControlsLocked(false);
				PlaybackData playback = TopControlPanel.this.activity.getPlaybackData();
				if (4 != playback.getVideoType()) {
					// Dividing by 1000.0 keeps the fraction: progress 250 of duration 3600000
					// seeks to 900000, where integer division would give 0.
					player.seekTo((int) (seekBar.getProgress() / 1000.0 * player.getDuration()));
				} else if (seekBar.getProgress() == seekBar.getMax()) {
					playback.getChannelController().playLive();
				} else {
					playback.getChannelController().setPlayedSeconds(seekBar.getProgress());
					playback.getChannelController().seekToPlayed();
				}
				TopControlPanel.this.controller.hideControls(true);
			}
		});
		slideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
		slideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
		slideOut.setAnimationListener(new AnimationAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The bar becomes INVISIBLE only after sliding out, so the animation stays visible
				// and the bar keeps its space.
				bar.setVisibility(View.INVISIBLE);
			}
		});
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	/** minimum 为 true 时滑出隐藏，否则显示 */
	public void togglePanel(boolean minimum) {
		if (minimum) {
			bar.startAnimation(slideOut);
		} else {
			// The bar is made visible before sliding in, since an invisible view would not show
			// the animation.
			bar.setVisibility(View.VISIBLE);
			bar.startAnimation(slideIn);
		}
	}

	/** 拖动进度时不自动隐藏 */
	public boolean canAutoHide() {
		return !player.isControlsLocked();
	}

	public void setPlayItem(PlaybackData item) {
		// A new play item clears the time text until the next progress update.
		progressText.setText("");
	}

	public void setProgressText(String text) {
		progressText.setText(text);
	}

	public int getPanelVisibility() {
		return bar.getVisibility();
	}

	/** 按当前播放状态显示播放或暂停图标 */
	public void onControlsToggled() {
		// The icon follows the player's state at the moment the controls are toggled.
		playButton.setImageResource(player.isPlaying() ? R.drawable.icon_player_pause : R.drawable.icon_player_play);
	}

	/** 横屏时返回键回到竖屏 */
	public boolean handleBack() {
		// Returns true when back was used to leave full screen, and false so the caller can handle
		// it otherwise.
		if (player.isFullScreen()) {
			player.toggleFullScreen();
			return true;
		}
		return false;
	}

	public ImageView getLockIcon() {
		// Looked up in the activity on each call, not inside this bar's root.
		return (ImageView) activity.findViewById(R.id.btn_lock_screen);
	}
}
