package smc.ng.activity.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ng.custom.util.ValueCallback;

import java.util.List;

import smc.ng.activity.main.live.LivePlayer;
import smc.ng.activity.main.live.videoplayer.VideoItem;
import smc.ng.activity.player.panel.ClarityAdapter;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.local.ContentLauncher;
import smc.ng.player.PlayerController;
import smc.ng.player.VideoPlayer;
import smc.ng.xintv.a.R;

/**
 * 点播/直播播放：按 "videoType"、"sectionId"、"videoId" 打开内容。直播取频道的直播源后播放；
 * 播放页的数据（PlaybackData）与播放器（PlayerController）交给各面板
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback {

	int videoType;
	int sectionId;
	int videoId;
	private PlaybackData playbackData;
	private PlayerController player;
	private SurfaceHolder surface;
	TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoType = getIntent().getIntExtra("videoType", 0);
		sectionId = getIntent().getIntExtra("sectionId", 0);
		videoId = getIntent().getIntExtra("videoId", 0);
		setContentView(R.layout.smc_player);
		((TextView) findViewById(R.id.player_title)).setText(getIntent().getStringExtra("programTitle"));
		statusView = (TextView) findViewById(R.id.player_status);
		((SurfaceView) findViewById(R.id.player_surface)).getHolder().addCallback(this);
		findViewById(R.id.player_toggle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.play(false);
			}
		});
		playbackData = createPlaybackData();
		player = new PlayerController(this, new PlaybackEvents());
		if (4 == videoType) {
			LivePlayer live = LivePlayer.getInstance();
			live.setStreamCallback(new ValueCallback<PlaybackData, List<VideoItem>>() {
				@Override
				public void onCallBack(PlaybackData data, List<VideoItem> streams) {
					// the chosen clarity's signed address
					data.getEpisodeList().loadUrl(VideoPlayerActivity.this, new ClarityAdapter.UrlCallback() {
						@Override
						public void onUrlReady(String url) {
							play(url, 0);
						}
					});
				}
			});
			live.fetchPlayInfo(ContentLauncher.getEnabledFlag(), this, playbackData);
		}
	}

	/** 本页的播放数据，由意图的 extra 建立 */
	protected PlaybackData createPlaybackData() {
		return new PlaybackData(this);
	}

	public PlaybackData getPlaybackData() {
		return playbackData;
	}

	public PlaybackData getPlayData() {
		return playbackData;
	}

	public PlayerController getPlayer() {
		return player;
	}

	/** 播放 url，从第 offsetSeconds 秒开始 */
	public void play(String url, int offsetSeconds) {
		playbackData.setSourceUrl(url);
		player.setVideoPath(url);
		player.restart();
		if (offsetSeconds > 0) {
			player.seekTo(offsetSeconds * 1000);
		}
	}

	/** 取频道 type 类直播源（1 直播、2 回看）的地址 */
	public void requestPlayUrl(int type, ClarityAdapter.UrlCallback callback) {
		LivePlayer.getInstance().loadStreams(this, playbackData, type, callback);
	}

	/** 播放同一栏目里的另一内容（如下一集） */
	public void playContent(int contentId, int contentType) {
		ContentLauncher.openVideo(this, playbackData.getDemandType(), contentType, sectionId, contentId);
		finish();
	}

	@Override
	protected void onDestroy() {
		PlayerController.release();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
	}

	/** 播放器的事件：换上画面、打开地址、准备好即播放、显示状态 */
	private class PlaybackEvents implements PlayerController.PlaybackListener {

		@Override
		public void onPlayerAttached(VideoPlayer attached) {
			attached.setOnPreparedListener(VideoPlayer::start);
			if (surface != null) {
				attached.setDisplay(surface);
			}
		}

		@Override
		public void onPlayerDetached(VideoPlayer detached) {
		}

		/** 打开要播放的地址 */
		@Override
		public void onPreparing(VideoPlayer preparing) {
			statusView.setText("加载中…");
			try {
				preparing.openStream(player.getVideoPath(), videoId, videoType);
			} catch (Exception e) {
				statusView.setText("无法播放");
			}
		}

		@Override
		public void onStarted() {
			statusView.setText("");
		}

		@Override
		public void onPaused() {
			statusView.setText("已暂停");
		}

		@Override
		public void onReset() {
		}

		@Override
		public void onScreenChanged() {
		}

		@Override
		public void onBeforeReleasePlayer() {
		}

		@Override
		public void onAfterRelease() {
		}

		@Override
		public void onSuspended() {
		}

		@Override
		public void onResume() {
		}
	}
}
