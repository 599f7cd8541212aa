/*
 * Tests of the video player screen for plain videos, albums, live channels, fee content and
 * reservations, plus the image-text topic and web page screens the launcher routes to. open and
 * the other tests build each screen from the intent ContentLauncher starts, so routing by content
 * type is checked with the screen. The backend seeds comments and receives favourites and
 * reservations; PlayerController, PlayRecordStore and PraiseStore carry shared state that the
 * tests read after acting. Tests that change shared launcher or clock state put it back in finally
 * blocks.
 */
package smc.ng.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.activity.my.play_record.PlayRecordActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.PlayRecordStore;
import smc.ng.data.local.PraiseStore;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerScreenTest extends TestSupport {

	/**
	 * Launches the content from a blank activity, pops the intent it started and returns a fully
	 * set-up VideoPlayerActivity controller, so each caller can later drive pause, stop and
	 * destroy.
	 */
	private ActivityController<VideoPlayerActivity> open(int contentType, int sectionId, int contentId) {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		ContentLauncher.launchByType(list, contentType, sectionId, contentId, null);
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(VideoPlayerActivity.class, opened).setup();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aVideoPlaysWithItsPanelsAndIsRecorded() throws Exception {
		BackendServer backend = backend();
		register("13800000021", "secret21");
		JSONObject comment = new JSONObject();
		// The comment is keyed by content id and type, matching the video opened below.
		comment.put("contentId", 3001);
		comment.put("contentType", 1);
		comment.put("userName", "观众");
		comment.put("content", "拍得真好");
		backend.comments.add(comment);

		ActivityController<VideoPlayerActivity> screen = open(1, 2101, 3001);
		VideoPlayerActivity player = screen.get();
		waitFor(() -> PlayerController.isActivelyPlaying());
		assertTrue(player.getPlayer().getVideoPath().contains("id=3001"));
		View portrait = player.findViewById(R.id.portrait_controls);
		assertEquals("城市夜景", ((TextView) portrait.findViewById(R.id.video_name)).getText().toString());
		assertEquals("高清", ((TextView) portrait.findViewById(R.id.btn_clarity)).getText().toString());
		// related contents of the section, without the playing one; the comment
		GridView related = (GridView) portrait.findViewById(R.id.recommend_list);
		// The section's related list is expected to show two entries, leaving out the content now
		// playing.
		waitFor(() -> related.getAdapter().getCount() == 2);
		LinearLayout comments = (LinearLayout) portrait.findViewById(R.id.comment_list);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("拍得真好", ((TextView) comments.getChildAt(0).findViewById(R.id.content)).getText().toString());

		// the other clarity plays its own address
		portrait.findViewById(R.id.btn_clarity).performClick();
		// The clarity choices open in a popup, and child 0 is expected to switch the player to an
		// address ending in &q=sd.
		PopupWindow popup = Shadows.shadowOf(player.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
		assertTrue(player.getPlayer().getVideoPath().endsWith("&q=sd"));

		// favourite and praise for the logged-in user
		portrait.findViewById(R.id.btn_collect).performClick();
		waitFor(() -> backend.favorites.size() == 1);
		assertEquals(3001, backend.favorites.get(0).get("contentId"));
		portrait.findViewById(R.id.btn_praise).performClick();
		// A praise is recorded locally in PraiseStore under the content id and type.
		waitFor(() -> PraiseStore.getInstance().hasPraised(3001, 1));

		// full screen shows the landscape controls, back returns
		portrait.findViewById(R.id.btn_full_screen).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.landscape_controls).getVisibility());
		assertEquals(View.GONE, portrait.getVisibility());
		// Back from full screen restores the portrait controls instead of leaving the screen.
		player.onBackPressed();
		assertEquals(View.VISIBLE, portrait.getVisibility());

		// leaving records where playback stopped
		screen.pause().stop().destroy();
		assertTrue(PlayerController.isReleased());
		// The record is stored under section 2101, content 3001, type 1, with a watch time above
		// zero.
		assertTrue(PlayRecordStore.getInstance().loadRecord(2101, 3001, 1).getWatchTime() > 0);
	}

	@Test
	public void anAlbumPlaysItsEpisodesFromTheSeriesPanel() throws Exception {
		backend();
		// Type 115 opens an album, which is expected to play its first episode, id 3101.
		ActivityController<VideoPlayerActivity> screen = open(115, 2102, 4001);
		VideoPlayerActivity player = screen.get();
		waitFor(() -> PlayerController.isActivelyPlaying());
		assertTrue(player.getPlayer().getVideoPath().contains("id=3101"));
		View series = player.findViewById(R.id.series_panel_concise);
		assertEquals(View.VISIBLE, series.getVisibility());
		GridView episodes = (GridView) series.findViewById(R.id.series_list_concise);
		assertEquals(3, episodes.getAdapter().getCount());
		assertEquals("家乡故事", ((TextView) player.findViewById(R.id.video_name)).getText().toString());

		// the next episode plays in the same screen
		player.getPlaybackData().getSeriesController().playNext();
		waitFor(() -> player.getPlayer().getVideoPath().contains("id=3102"));
		assertEquals(1, player.getPlaybackData().getSeriesController().getCurrentIndex());
		screen.pause().stop().destroy();
	}

	@Test
	public void aMediaSelfAlbumFromAPlayRecordPlaysItsEpisodes() throws Exception {
		backend();
		register("13800000023", "secret23");
		// A record of the album itself, content 4001 with type 2, opens the player from the
		// records list.
		PlayRecordInfo record = new PlayRecordInfo(17, 4001, 2);
		record.setName("家乡故事");
		record.setWatchTime(System.currentTimeMillis());
		PlayRecordStore.getInstance().save(record);
		PlayRecordActivity records = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		((ListView) records.findViewById(R.id.list)).performItemClick(null, 0, 0);
		ActivityController<VideoPlayerActivity> screen =
				Robolectric.buildActivity(VideoPlayerActivity.class, Shadows.shadowOf(records).getNextStartedActivity()).setup();
		VideoPlayerActivity player = screen.get();
		waitFor(() -> PlayerController.isActivelyPlaying());
		assertTrue(player.getPlayer().getVideoPath().contains("id=3101"));
		assertEquals("家乡故事", player.getPlaybackData().getMediaSelfAlbumInfo().getAlbumname());
		player.getPlaybackData().getSeriesController().playNext();
		waitFor(() -> player.getPlayer().getVideoPath().contains("id=3102"));
		// the album is favoured as itself, and shows as favoured
		player.findViewById(R.id.portrait_controls).findViewById(R.id.btn_collect).performClick();
		// The favourite is stored for the album, and the screen's flag turns true once the server
		// accepts it.
		waitFor(() -> player.getPlaybackData().isFavorite());
		screen.pause().stop().destroy();
	}

	@Test
	public void aLiveChannelShowsItsScheduleAndReplaysAPastProgramme() throws Exception {
		backend();
		// Type 4 opens the live channel 818 in section 8161.
		ActivityController<VideoPlayerActivity> screen = open(4, 8161, 818);
		VideoPlayerActivity player = screen.get();
		waitFor(() -> PlayerController.isActivelyPlaying());
		assertEquals("新闻频道", ((TextView) player.findViewById(R.id.live_name)).getText().toString());
		ViewGroup today = (ViewGroup) player.findViewById(R.id.live_program_list);
		waitFor(() -> today.getChildCount() > 0);
		// a drag on the seek bar labels its start with the time text shown, live or replayed
		View portrait = player.findViewById(R.id.portrait_controls);
		SeekBar seekBar = (SeekBar) portrait.findViewById(R.id.video_seekbar);
		// Starting a drag labels the seek time with the live text while the channel plays live.
		Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
		assertEquals("直播中", ((TextView) portrait.findViewById(R.id.seek_time)).getText().toString());
		// dropped at the end, it stays live
		Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitFor(() -> PlayerController.isActivelyPlaying() && today.getChildCount() > 0);
		// the first row of today's list is the programme on air; the one before it is in the week's list
		today.getChildAt(0).performClick();
		waitFor(() -> player.getPlaybackData().getSourceUrl().contains("begin=") && PlayerController.isActivelyPlaying());
		// A replay starts near its beginning, within the first 60000 ms.
		assertTrue("a replay starts at its beginning", player.getPlayer().getCurrentPosition() < 60000);
		TextView time = (TextView) portrait.findViewById(R.id.video_time);
		waitFor(() -> {
			// Each poll advances the main looper by a second, so the time text refreshes until it
			// shows the replay label followed by three spaces.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return time.getText().toString().startsWith("回看中   ");
		});
		Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
		// While replaying, the seek label copies whatever the time text shows.
		assertEquals(time.getText().toString(),
				((TextView) portrait.findViewById(R.id.seek_time)).getText().toString());
		// back leaves the screen
		player.onBackPressed();
		// On the live screen, back finishes the activity.
		assertTrue(player.isFinishing());
		screen.pause().stop().destroy();
	}

	@Test
	public void feeContentAsksALoggedOutUserToLogInAndDoesNotPlay() throws Exception {
		backend();
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		// Content 3003 is opened with fee arguments, so the screen must stop at the login check.
		ContentLauncher.openByContentType(list, 1, 3003, 2101, "0x88", 1, 1, null);
		try {
			Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
			ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, opened).setup();
			VideoPlayerActivity player = screen.get();
			waitFor(() -> {
				Intent next = Shadows.shadowOf(player).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().endsWith("MyLoginActivity");
			});
			// The player is released instead of playing the fee content.
			assertTrue(PlayerController.isReleased());
			screen.pause().stop().destroy();
		} finally {
			// the fee flag is the launcher's, shared by every screen
			ContentLauncher.setEnabledFlag(0);
		}
	}

	@Test
	public void aFutureProgrammeIsReservedForTheLoggedInUser() throws Exception {
		BackendServer backend = backend();
		register("13800000022", "secret22");
		// the server's clock says a Wednesday at 10:00, so today's list has programmes to come
		Calendar wednesday = Calendar.getInstance();
		wednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		wednesday.set(Calendar.HOUR_OF_DAY, 10);
		// serverTimeOffset is a private static field, so it is set by reflection; the app's server
		// time then reads as that Wednesday near 10:00.
		Field offset = ApiHelper.class.getDeclaredField("serverTimeOffset");
		offset.setAccessible(true);
		offset.set(null, wednesday.getTimeInMillis() - System.currentTimeMillis());
		try {
			ActivityController<VideoPlayerActivity> screen = open(4, 8161, 818);
			ViewGroup today = (ViewGroup) screen.get().findViewById(R.id.live_program_list);
			waitFor(() -> today.getChildCount() > 1);
			// row 0 is on air (08:00), row 1 starts at 12:00
			today.getChildAt(1).performClick();
			waitFor(() -> backend.reserves.size() == 1);
			// The reservation text is the channel name followed by the chosen programme's title.
			assertEquals("新闻频道 第4档", backend.reserves.get(0).get("reservecontent"));
			screen.pause().stop().destroy();
		} finally {
			// The offset is put back to zero so later tests see the real clock.
			offset.set(null, 0L);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void anImageTextTopicShowsItsTextAndComments() throws Exception {
		BackendServer backend = backend();
		JSONObject comment = new JSONObject();
		comment.put("contentId", 6401);
		comment.put("contentType", 1111);
		comment.put("userName", "市民");
		comment.put("content", "多开几条快线");
		backend.comments.add(comment);
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		// Type 1111 routes to the image-text topic screen rather than the video player.
		ContentLauncher.launchByType(list, 1111, 11, 6401, null);
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		ImgTxtPlayerActivity topic = Robolectric.buildActivity(ImgTxtPlayerActivity.class, opened).setup().get();
		TextView title = (TextView) topic.findViewById(R.id.title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("问吧：城市交通怎么改", title.getText().toString());
		assertTrue(((TextView) topic.findViewById(R.id.content)).getText().toString().startsWith("早晚高峰拥堵"));
		LinearLayout comments = (LinearLayout) topic.findViewById(R.id.comment_list);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("多开几条快线", ((TextView) comments.getChildAt(0).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aWebTargetLoadsItsPage() throws Exception {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		// The address passed has a trailing space, and the page must load it without that space.
		ContentLauncher.launchByType(list, 6, 11, 55, "http://media.example/p/55 ");
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		Activity web = Robolectric.buildActivity(smc.ng.activity.main.homemediaSelf.WebPlayerActivity.class, opened).setup().get();
		// The WebView is the first child of the activity's content root.
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://media.example/p/55", Shadows.shadowOf(page).getLastLoadedUrl());
	}
}
