/*
 * Drives VideoPlayerActivity under Robolectric against the backend that backend() supplies. Each
 * test builds the screen with open(), then clicks views or calls the activity's handlers directly.
 * Loading details, playing and posting to the backend finish later, so each step is guarded by a
 * waitFor condition on the activity's own fields. Results are read from those fields, from
 * Robolectric shadows (latest toast, next started intent, drawable resource) and from the lists
 * BackendServer records.
 */
package com.ng.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends TestSupport {

	/**
	 * Every test builds its player here, so only the numbers change between cases: open(4001, 12,
	 * 0) for the album, open(818, 4, 0) for the live channel, open(3003, 1, 1) for the fee video.
	 */
	static VideoPlayerActivity open(int videoId, int contentType, int feeFlag) {
		Intent intent = new Intent().putExtra("videoId", videoId).putExtra("contentType", contentType)
				.putExtra("feeFlag", feeFlag);
		// setup() runs the activity through create, start and resume, so views and the first
		// requests already exist when the test gets it.
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}

	@Test
	public void aVideoLoadsItsDetailsPlaysSeeksAndGoesFullScreen() throws Exception {
		BackendServer backend = backend();
		// full screen asks for playback first, where no player exists (no such video)
		VideoPlayerActivity unknown = open(3999, 1, 0);
		waitFor(() -> true);
		unknown.onSwitchPlayerButtonClick(null);
		// ShadowToast keeps only the most recent toast, so this check has to come before anything
		// else shows one.
		assertEquals("请先点击播放", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		VideoPlayerActivity player = open(3001, 1, 0);
		// Both conditions are needed: the later play check calls player.mediaPlayer.isPlaying(),
		// which would throw if the title had arrived but the player had not been created.
		waitFor(() -> "城市夜景".equals(player.titleView.getText().toString()) && player.mediaPlayer != null);
		// A plain video (contentType 1) has three pages, with comments at index 1;
		// theCommentTabLoadsPageAfterPage takes its list from that same index.
		assertEquals(3, player.pagerAdapter.getCount());
		assertEquals("评论", player.pagerAdapter.getPageTitle(1));

		player.findViewById(R.id.btn_cPanelPlay).performClick();
		waitFor(() -> player.mediaPlayer.isPlaying());
		// getCreatedFromResId tells which resource the button's current drawable came from, so
		// this proves the play button switched to the pause image.
		assertEquals(R.drawable.pause_frame_selector,
				Shadows.shadowOf(((ImageButton) player.findViewById(R.id.btn_cPanelPlay)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, player.coverTouchArea.getVisibility());

		SeekBar seek = (SeekBar) player.findViewById(R.id.player_cpanel_controls).findViewById(R.id.player_seek);
		// ProgressBar clamps setProgress to its max, so with a max of 0 the value 2 would be
		// stored as 0 and the seek would go nowhere.
		waitFor(() -> seek.getMax() > 0);
		seek.setProgress(2);
		// setProgress alone is not a seek; the test calls the listener's onStopTrackingTouch by
		// hand, as the end of a drag would.
		player.playerControls.onStopTrackingTouch(seek);
		waitFor(() -> player.mediaPlayer.getCurrentPosition() >= 2000);

		player.onSwitchPlayerButtonClick(null);
		// After the switch the full-size container shows and the mini player hides.
		assertEquals(View.VISIBLE, player.playerContainer.getVisibility());
		assertEquals(View.GONE, player.miniPlayerContainer.getVisibility());
		assertTrue(backend.playReports.isEmpty());
	}

	@Test
	public void favouriteShareAndCommentNeedTheUserAndReachTheStandIn() throws Exception {
		BackendServer backend = backend();
		// nobody signed in: the favourite state is unknown
		assertEquals(-1, com.ng.common.manager.FavoriteManager.getInstance().checkFavorite(-1, 3002, 1));
		// The account is registered and the session refreshed before the player opens, so the
		// screen starts with a signed-in user.
		register("13800000002", "secret2");
		com.ng.core.manager.UserSession.getInstance().refresh();
		VideoPlayerActivity player = open(3002, 1, 0);
		waitFor(() -> "山间徒步".equals(player.titleView.getText().toString()));

		player.findViewById(R.id.btn_addFavorite).performClick();
		// The favourite button keeps its state as a Boolean tag, and it only turns TRUE once the
		// add has gone through.
		waitFor(() -> Boolean.TRUE.equals(player.favoriteButton.getTag()));
		// contentId is read through Number, so the check holds whatever integer type the backend
		// stored.
		assertEquals(3002, ((Number) backend.ngFavorites.get(0).get("contentId")).intValue());
		// A second player for the same video has the tag right after setup(), with no waiting, so
		// the state is set when the screen opens and not only on the screen that was clicked.
		assertEquals(Boolean.TRUE, open(3002, 1, 0).favoriteButton.getTag());

		player.commentEdit.setText("拍得真好");
		player.onClick(player.findViewById(R.id.btn_sendComment));
		waitFor(() -> backend.comments.size() == 1);
		assertEquals("拍得真好", backend.comments.get(0).get("content"));

		// Share takes effect at once: the next started intent is ShareActivity, carrying a
		// ShareContent whose text includes the video's title.
		player.onClick(player.findViewById(R.id.btn_share));
		Intent share = Shadows.shadowOf(player).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(((ShareContent) share.getSerializableExtra("shareContent")).getContent().contains("山间徒步"));
	}

	@Test
	public void theCommentTabLoadsPageAfterPage() throws Exception {
		// The forty comments are in place before the player opens, so the comment page's first
		// load already sees them.
		addFortyComments(backend(), 3001, 1);
		VideoPlayerActivity player = open(3001, 1, 0);
		// The fragment's view has to exist before its list can be found.
		waitFor(() -> player.pagerAdapter.getCount() == 3 && player.pagerAdapter.getFragments().get(1).getView() != null);
		loadCommentPages((android.widget.ListView) player.pagerAdapter.getFragments().get(1).getView()
				.findViewById(R.id.pullToRefreshListView));
	}

	@Test
	public void anAlbumPlaysItsEpisodesInOrderAndShowsItsDetails() throws Exception {
		backend();
		VideoPlayerActivity player = open(4001, 12, 0);
		waitFor(() -> player.albumInfo != null && player.videoInfo != null);
		// An album (contentType 12) has four pages instead of the plain video's three.
		assertEquals("详情 选集 评论 相关", player.pagerAdapter.getPageTitle(0) + " " + player.pagerAdapter.getPageTitle(1)
				+ " " + player.pagerAdapter.getPageTitle(2) + " " + player.pagerAdapter.getPageTitle(3));
		assertEquals("1", player.videoInfo.getName());
		// The first episode has nothing before it, so the previous button starts disabled and is
		// enabled only once nextOne has moved to episode 2.
		assertTrue(!player.previousButton.isEnabled());
		player.nextOne(null);
		waitFor(() -> "2".equals(player.videoInfo.getName()));
		assertTrue(player.previousButton.isEnabled());

		com.ng.activity.player.fragments.BaseFragment info = player.pagerAdapter.getFragments().get(0);
		// refresh() is called by hand so the first page's detail views are filled from the loaded
		// album before they are read.
		info.refresh();
		assertEquals("家乡故事", ((android.widget.TextView) info.getView().findViewById(R.id.showtime)).getText());
		assertEquals("王导", ((android.widget.TextView) info.getView().findViewById(R.id.director)).getText());
	}

	@Test
	public void aLiveChannelListsTodaysProgrammesAndReplaysAPastOne() throws Exception {
		backend();
		VideoPlayerActivity player = open(818, 4, 0);
		waitFor(() -> player.broadcastChannel != null);
		// A live channel shows seven pages, one per day, with today at index 3 and yesterday at
		// index 2.
		assertEquals(7, player.pagerAdapter.getCount());
		assertEquals("今日", player.pagerAdapter.getPageTitle(3));
		com.ng.activity.player.fragments.LiveFragment today =
				(com.ng.activity.player.fragments.LiveFragment) player.pagerAdapter.getFragments().get(3);
		android.widget.ListView programs = (android.widget.ListView) today.getView().findViewById(R.id.live_programs);
		// Each day's list is awaited until it holds all six programmes, since the rows arrive
		// after the page view exists.
		waitFor(() -> programs.getCount() == 6);
		assertTrue(today.getLiveInfo().startsWith("新闻频道 第"));
		// yesterday's first programme is over: it replays
		com.ng.activity.player.fragments.LiveFragment yesterday =
				(com.ng.activity.player.fragments.LiveFragment) player.pagerAdapter.getFragments().get(2);
		android.widget.ListView past = (android.widget.ListView) yesterday.getView().findViewById(R.id.live_programs);
		waitFor(() -> past.getCount() == 6);
		// Tapping the first row of yesterday's list starts a replay; the check is on the media
		// player's source string, not on a started activity.
		past.performItemClick(null, 0, 0);
		waitFor(() -> player.mediaPlayer.getSource() != null && player.mediaPlayer.getSource().contains("id=81800"));
	}

	@Test
	public void aFeeVideoStaysBehindTheFeeCheck() throws Exception {
		backend();
		// A feeFlag of 1 marks the video as paid.
		VideoPlayerActivity player = open(3003, 1, 1);
		waitFor(() -> "会员大片".equals(player.titleView.getText().toString()));
		player.findViewById(R.id.btn_cPanelPlay).performClick();
		// The play click starts the login screen instead of playback, and the player is left
		// stopped.
		Intent login = Shadows.shadowOf(player).getNextStartedActivity();
		assertEquals(MyLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(!player.mediaPlayer.isPlaying());
	}
}
