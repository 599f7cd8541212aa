/*
 * Plays one piece of content on a SurfaceView through a PlayerController. onCreate reads the ids,
 * builds the PlaybackData, the player and the views, then takes one of two paths. Type 4 asks
 * LivePlayer for streams and plays the URL from the episode list. Other types go through
 * loadContent, which parses the detail into PlaybackData, reads the clarities and calls
 * checkFeeAndPlay. PlaybackEvents gives each attached player the surface and the path to open.
 * release stores a play record and frees the shared player; it runs on back, on switching content
 * and in onDestroy.
 */
package smc.ng.activity.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.image.ImageLoader;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import smc.ng.activity.main.live.LivePlayer;
import smc.ng.activity.main.live.videoplayer.VideoItem;
import smc.ng.activity.main.serviceorder.PayAccountManager;
import smc.ng.activity.player.panel.ClarityAdapter;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.PlayRecordStore;
import smc.ng.data.pojo.AlbumInfo;
import smc.ng.data.pojo.AudioInfo;
import smc.ng.data.pojo.CommentInfo;
import smc.ng.data.pojo.DemandInfo;
import smc.ng.data.pojo.MediaSelfAlbumInfo;
import smc.ng.data.pojo.MediaSelfDemandInfo;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.player.PlayerController;
import smc.ng.player.VideoPlayer;
import smc.ng.xintv.a.R;

/**
 * 点播/直播播放：按 "videoType"、"sectionId"、"videoId"（及 "demandType"）打开内容。点播取内容详情与清晰度后播放，
 * 专辑先取剧集；直播取频道的直播源后播放。竖屏显示 PlayerOverlay 及其面板，全屏显示 PlayerControlPanel
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Read from the intent; a videoType of 4 selects the live path here, in release and in the
	 * seek bar.
	 */
	int videoType;
	int sectionId;
	int videoId;
	/**
	 * Shared by the overlay, the control panel and LivePlayer; each content load fills it further.
	 */
	private PlaybackData playbackData;
	private PlayerController player;
	/**
	 * Kept so that a player attached later can draw at once; it is null while no surface exists.
	 */
	private SurfaceHolder surface;
	private SurfaceView surfaceView;
	protected TextView statusView;
	private PlayerOverlay overlay;
	private PlayerControlPanel controlPanel;
	private OrientationController orientation;
	private ValueCallback<Boolean, Integer> processTypeCallback;
	private final Handler progressHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoType = getIntent().getIntExtra("videoType", 0);
		sectionId = getIntent().getIntExtra("sectionId", 0);
		videoId = getIntent().getIntExtra("videoId", 0);
		// The player is created before initViews because the surface click handler reads it.
		playbackData = createPlaybackData();
		player = new PlayerController(this, new PlaybackEvents());
		initViews();
		if (4 == videoType) {
			LivePlayer live = LivePlayer.getInstance();
			// The callback is set before fetchPlayInfo so that the stream reply has somewhere to
			// go; it rebinds the controls only once the views exist.
			live.setStreamCallback(new ValueCallback<PlaybackData, List<VideoItem>>() {
				@Override
				public void onCallBack(PlaybackData data, List<VideoItem> streams) {
					if (overlay != null) {
						overlay.onPlaybackChanged(data);
						controlPanel.bindPlayItem(data);
					}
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
		} else {
			loadContent(videoId, videoType);
		}
	}

	/** 竖屏面板与全屏控件；触摸画面显示控件 */
	protected void initViews() {
		setContentView(R.layout.video_player);
		statusView = (TextView) findViewById(R.id.player_status);
		surfaceView = (SurfaceView) findViewById(R.id.player_surface);
		surfaceView.getHolder().addCallback(this);
		// A tap on the picture shows the controls of the current mode: the full-screen panel or
		// the portrait overlay.
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isFullScreen()) {
					controlPanel.showControls(true);
				} else {
					overlay.showControls(true);
				}
			}
		});
		overlay = new PlayerOverlay(this, findViewById(R.id.portrait_controls));
		controlPanel = new PlayerControlPanel(this, findViewById(R.id.landscape_controls));
		// The landscape controls start hidden; onScreenChanged swaps them with the overlay later.
		controlPanel.setRootVisibility(View.GONE);
		orientation = new OrientationController(this);
	}

	/**
	 * 取内容详情：自媒体视频、点播、音频、专辑各存入播放数据；专辑再取剧集，由剧集逐集调用本方法；
	 * 有清晰度列表的内容即播放
	 */
	private void loadContent(int contentId, final int contentType) {
		ApiHelper.fetchContentInfo(this, contentId, contentType, new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject json = ValueConverter.parseObject(reply.getReplyString());
				// Without a "jsonObject" object only the status text changes; the controls are not
				// rebound and the type callback is not called.
				if (json == null || !(json.get("jsonObject") instanceof JSONObject)) {
					statusView.setText("无法获取视频信息");
					return;
				}
				// The object is turned back into a string so Gson can map it onto the content
				// classes.
				String detail = ((JSONObject) json.get("jsonObject")).toJSONString();
				Gson gson = ApiHelper.getGson();
				// a media-self album (demandType 17, type 2) is read as the album 3 is; an episode of
				// an album (115, 3, media-self) is stored as a demand or media-self content
				boolean ofMediaSelf = 17 == playbackData.getDemandType() && 2 == videoType;
				switch (ofMediaSelf && contentId == videoId ? 3
						: contentType == videoType || 3 == videoType || ofMediaSelf ? contentType : 111) {
				case 3:
					MediaSelfAlbumInfo mediaSelfAlbum = gson.fromJson(detail, MediaSelfAlbumInfo.class);
					playbackData.setMediaSelfAlbumInfo(mediaSelfAlbum);
					playbackData.setAlbumId(mediaSelfAlbum.getId());
					playbackData.getSeriesController().loadAlbumContent(mediaSelfAlbum.getId());
					break;
				case 115:
					AlbumInfo album = gson.fromJson(detail, AlbumInfo.class);
					playbackData.setAlbumInfo(album);
					playbackData.setAlbumId(album.getId());
					playbackData.getSeriesController().loadAlbumContent(album.getId());
					break;
				case 111:
					playbackData.setDemandInfo(gson.fromJson(detail, DemandInfo.class));
					break;
				case 112:
					playbackData.setAudioInfo(gson.fromJson(detail, AudioInfo.class));
					break;
				default:
					playbackData.setMediaSelfDemandInfo(gson.fromJson(detail, MediaSelfDemandInfo.class));
					break;
				}
				// A missing "clarities" value is read as "[]", so the list is empty and nothing
				// plays, as for an album whose episodes load later.
				List<Map<String, String>> clarities = gson.fromJson(ValueConverter.toText(json.get("clarities"), "[]"),
						new TypeToken<List<Map<String, String>>>() {}.getType());
				if (!clarities.isEmpty()) {
					playbackData.setEpisodeEntries(clarities);
					checkFeeAndPlay();
				}
				// The controls are rebound even when nothing plays, so the album details still
				// show.
				overlay.onPlaybackChanged(playbackData);
				controlPanel.bindPlayItem(playbackData);
				if (processTypeCallback != null) {
					// Reports the contentType that was actually loaded, which for an episode can
					// differ from videoType.
					processTypeCallback.onCallBack(true, contentType);
				}
			}
		});
	}

	/** 收费内容先验证订购，通过后从播放记录的位置起播 */
	private void checkFeeAndPlay() {
		// play restarts from the beginning, so the seek to the recorded position must follow it.
		final ClarityAdapter.UrlCallback start = new ClarityAdapter.UrlCallback() {
			@Override
			public void onUrlReady(String url) {
				play(url, 0);
				if (playbackData.getPlaySeek() > 0) {
					player.seekTo((int) playbackData.getPlaySeek());
				}
			}
		};
		if (ContentLauncher.getEnabledFlag()) {
			// Access is checked for the page's videoId and videoType; when it is refused, nothing
			// plays and no message is shown here.
			PayAccountManager.getInstance().ensureAccess(this, videoId, videoType, true, new ValueCallback<Boolean, Void>() {
				@Override
				public void onCallBack(Boolean paid, Void nil) {
					if (paid) {
						playbackData.getEpisodeList().loadUrl(VideoPlayerActivity.this, start);
					}
				}
			});
		} else {
			playbackData.getEpisodeList().loadUrl(this, start);
		}
	}

	/** 本页的播放数据，由意图的 extra 建立 */
	protected PlaybackData createPlaybackData() {
		// Protected so a subclass can supply its own PlaybackData.
		return new PlaybackData(this);
	}

	public PlaybackData getPlaybackData() {
		return playbackData;
	}

	/**
	 * Returns the same object as getPlaybackData.
	 */
	public PlaybackData getPlayData() {
		return playbackData;
	}

	public PlayerController getPlayer() {
		return player;
	}

	/** 从头播放 url；lengthSeconds 是回看的总长（秒，其进度由节目单计），其余的流为 0 */
	public void play(String url, int lengthSeconds) {
		// The URL is stored in playbackData before it reaches the player; onPreparing opens
		// player.getVideoPath(), so setVideoPath must come before restart.
		playbackData.setSourceUrl(url);
		player.setVideoPath(url);
		player.restart();
	}

	/** 取频道 type 类直播源（1 直播、2 回看）的地址 */
	public void requestPlayUrl(int type, ClarityAdapter.UrlCallback callback) {
		LivePlayer.getInstance().loadStreams(this, playbackData, type, callback);
	}

	/** 播放专辑里的一集 */
	public void playContent(int contentId, int contentType) {
		loadContent(contentId, contentType);
	}

	/** 换到推荐或相关的内容：自媒体（demandType 17）与其它内容各按其类型打开 */
	public void playVideo(int sectionId, int contentType, int contentId, int demandType) {
		// Releasing first saves the play record and frees the player before the next page opens;
		// finish then closes this one.
		release();
		if (17 == demandType) {
			ContentLauncher.openVideo(this, 17, contentType, sectionId, contentId);
		} else {
			ContentLauncher.launchByType(this, contentType, sectionId, contentId, null);
		}
		finish();
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** 锁屏时不随重力旋转 */
	public void setScreenLocked(boolean locked) {
		// Locking stops the orientation from following gravity; unlocking returns it to the normal
		// mode.
		orientation.setLockMode(locked ? OrientationController.LockMode.LOCK : OrientationController.LockMode.NORMAL);
	}

	/** 详情取到后告知内容类型 */
	public void setProcessTypeCallback(ValueCallback<Boolean, Integer> callback) {
		processTypeCallback = callback;
	}

	/** 弹幕输入由本页打开 */
	public VideoPlayerActivity getBarrageManager() {
		// Returns this page itself, which opens the barrage input.
		return this;
	}

	public void showInput() {
		// The player's title slot doubles as the barrage draft: onActivityResult stores unsent
		// text there and clears it once a barrage is sent.
		startActivityForResult(new Intent(this, BarrageEditActivity.class).putExtra("draft", player.getTitle()), 1);
	}

	/** 弹幕发出即作为评论发表；未发的留作草稿 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a result without data, are ignored; pressing back in the input
		// always returns data, so a kept draft arrives here.
		if (1 != requestCode || data == null) {
			return;
		}
		if (RESULT_OK != resultCode) {
			player.setTitle(data.getStringExtra("draft"));
			return;
		}
		player.setTitle(null);
		CommentInfo comment = new CommentInfo();
		comment.setMediaid(playbackData.getVideoId());
		comment.setMediatype(playbackData.getVideoType());
		comment.setContent(data.getStringExtra("barrage"));
		// The comment is filed under playbackData's ids; on success the comment panel is reset so
		// it shows the new comment.
		ApiHelper.sendComment(this, 0, comment, new ValueCallback<Boolean, CommentInfo>() {
			@Override
			public void onCallBack(Boolean sent, CommentInfo info) {
				if (sent) {
					overlay.getCommentPanel().reset();
				}
			}
		});
	}

	/** 记下播放位置后释放播放器 */
	public void release() {
		// Nothing is saved for live (type 4), without a play record, or once PlayerController
		// reports itself released. Because release can run from back, playVideo and onDestroy,
		// that check guards repeated saves.
		if (4 != videoType && playbackData.getPlayRecord() != null && !PlayerController.isReleased()) {
			PlayRecordInfo record = playbackData.getPlayRecord();
			record.setSectionId(sectionId);
			record.setWatchDuration(player.getCurrentPosition());
			record.setVideoDuration(player.getDuration());
			record.setWatchTime(ApiHelper.getServerTimeMillis());
			record.setComplete(player.isCompleted());
			if (playbackData.getSeriesController() != null) {
				// The episode index is recorded only when a series controller exists.
				record.setSeriesIndex(playbackData.getSeriesController().getCurrentIndex());
			}
			PlayRecordStore.getInstance().save(record);
		}
		PlayerController.release();
	}

	@Override
	public void onBackPressed() {
		// In full screen, back goes to the landscape controls; in portrait with an overlay panel
		// open, this method does nothing.
		if (controlPanel != null && player.isFullScreen()) {
			controlPanel.handleBack();
		} else if (overlay == null || !overlay.hasOpenPanel()) {
			release();
			super.onBackPressed();
		}
	}

	/** 转屏（含全屏按钮与横屏返回键）：横屏显示全屏控件，竖屏显示面板 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The full-screen flag is flipped only when it disagrees with the new orientation, so
		// repeated changes to the same orientation do nothing.
		if (player.isFullScreen() != (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation)) {
			player.setFullScreen(!player.isFullScreen());
			player.onScreenChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (orientation != null) {
			// The progress tick starts on resume and is removed on pause, so it runs only while
			// the page is in the foreground.
			orientation.startListening();
			progressHandler.post(progressTick);
		}
	}

	@Override
	protected void onPause() {
		if (orientation != null) {
			orientation.stopListening();
			progressHandler.removeCallbacks(progressTick);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	/** 每秒刷新进度条与时间 */
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			// The bars update only while playing, but the tick reschedules itself every 1000 ms
			// either way.
			if (player.isPlaying()) {
				overlay.updateProgress();
				controlPanel.updateProgress();
			}
			progressHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		// The holder is kept for players attached later and also handed to the current one.
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a player attached after this point is not given a destroyed surface.
		surface = null;
	}

	/** 播放器的事件：换上画面、打开地址、准备好即播放、显示状态 */
	private class PlaybackEvents implements PlayerController.PlaybackListener {

		@Override
		public void onPlayerAttached(VideoPlayer attached) {
			// Every attached player starts as soon as it is prepared; if no surface exists yet,
			// surfaceCreated sets the display later.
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
				// The stream opens with the current path and the page's own ids; on failure the
				// status text shows it and nothing retries.
				preparing.openStream(player.getVideoPath(), videoId, videoType);
			} catch (Exception e) {
				statusView.setText("无法播放");
			}
		}

		@Override
		public void onStarted() {
			statusView.setText("");
			if (overlay != null) {
				overlay.getPlayButton().setImageResource(R.drawable.icon_player_pause);
			}
		}

		@Override
		public void onPaused() {
			statusView.setText("已暂停");
			if (overlay != null) {
				overlay.getPlayButton().setImageResource(R.drawable.icon_player_play);
			}
		}

		@Override
		public void onReset() {
		}

		/** 全屏与竖屏换用各自的控件；听音模式不显示画面 */
		@Override
		public void onScreenChanged() {
			if (overlay != null) {
				overlay.setRootVisibility(player.isFullScreen() ? View.GONE : View.VISIBLE);
				controlPanel.setRootVisibility(player.isFullScreen() ? View.VISIBLE : View.GONE);
				// In listen mode the picture is INVISIBLE rather than GONE, so the layout keeps
				// its size.
				surfaceView.setVisibility(player.isListenMode() ? View.INVISIBLE : View.VISIBLE);
			}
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
