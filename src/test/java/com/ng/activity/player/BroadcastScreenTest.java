/*
 * Drives BroadcastActivity, the playback screen, for live channels and albums against the backend.
 * open() builds the screen from videoId and contentType extras. launchAlbum() goes through
 * ContentLauncher from a blank activity, so the intent carries whatever the launcher sets. Tests
 * wait on fields the screen fills from the backend: channel, albumInfo, videoInfo and player. They
 * then follow the player's source, the download queue with its TaskDatabase, and the pages of
 * fragmentAdapter.
 */
package com.ng.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.activity.player.fragments.AlbumFragment;
import com.ng.activity.player.fragments.LiveFragment;
import com.ng.common.launcher.ContentLauncher;
import com.ng.superuser.PayActivity;
import com.smc.pms.core.pojo.CommonContent;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;

import smc.ng.TestSupport;
import smc.ng.data.downloader.core.DownloadManager;
import smc.ng.data.downloader.core.Downloader;
import smc.ng.data.downloader.database.TaskDatabase;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class BroadcastScreenTest extends TestSupport {

	/**
	 * contentType 4 with id 818 is the live channel used in these tests.
	 */
	static BroadcastActivity open(int videoId, int contentType) {
		Intent intent = new Intent().putExtra("videoId", videoId).putExtra("contentType", contentType);
		return Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
	}

	@Test
	public void aLiveChannelPlaysListsItsProgrammesReplaysAPastOneAndGoesBackToLive() throws Exception {
		backend();
		BroadcastActivity screen = open(818, 4);
		// Polls until the channel has loaded and the player exists and is playing.
		waitFor(() -> screen.channel != null && screen.player != null && screen.player.isPlaying());
		String live = screen.player.getSource();
		assertEquals(screen.channel.getPlayUrl(), live);
		assertEquals("新闻频道", screen.titleView.getText().toString());
		// There are seven day pages with "today" at index 3, so index 2 is the previous day.
		assertEquals(7, screen.fragmentAdapter.getCount());
		assertEquals("今日", screen.fragmentAdapter.getPageTitle(3));

		LiveFragment yesterday = (LiveFragment) screen.fragmentAdapter.getFragments().get(2);
		ListView past = (ListView) yesterday.getView().findViewById(R.id.live_programs);
		waitFor(() -> past.getCount() == 6);
		past.performItemClick(null, 0, 0);
		// Playing a past programme switches the player's source to a replay address that contains
		// its id.
		waitFor(() -> screen.player.getSource() != null && screen.player.getSource().contains("id=81800"));

		// The go-live button must bring back the exact live source saved before.
		screen.onClick(screen.findViewById(R.id.gotolive));
		waitFor(() -> live.equals(screen.player.getSource()) && screen.player.isPlaying());
	}

	/** Opens an album as the section and home lists do, through the launcher. */
	static BroadcastActivity launchAlbum(int albumId, int feeFlag) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Content type 12 with the album id and fee flag is passed to the launcher, and its
		// started intent opens the player.
		ContentLauncher.launch(from, 12, albumId, feeFlag);
		return Robolectric.buildActivity(BroadcastActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void anAlbumEpisodeDownloadsOnlyForAPaidUserIsReadBackAndMarkedOnTheNextStart() throws Exception {
		BackendServer backend = backend();
		// played free, the download still checks the video product
		BroadcastActivity screen = launchAlbum(4001, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_download).getVisibility());
		waitFor(() -> screen.albumInfo != null && screen.videoInfo != null && screen.player != null);
		int episode = screen.videoInfo.getId();
		screen.findViewById(R.id.btn_download).performClick();
		// Logged out, the download button sends the user to login first.
		assertEquals(MyLoginActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		register("13300000011", "secret");
		screen.findViewById(R.id.btn_download).performClick();
		// peekNextStartedActivity does not remove the intent, so the loop can poll until the
		// asynchronous product check starts something.
		waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// No download task may exist under content type 1 or 12 before payment.
		assertFalse(TaskDatabase.getInstance().hasVideoTask(1, episode) || TaskDatabase.getInstance().hasVideoTask(12, episode));

		// After the phone is in paidPhones, the product check passes and the task is stored under
		// content type 1.
		backend.paidPhones.add("13300000011");
		screen.findViewById(R.id.btn_download).performClick();
		waitFor(() -> TaskDatabase.getInstance().hasVideoTask(1, episode));
		Downloader task = DownloadManager.getInstance().getVideoQueue().getTasks().get(0);
		File file = new File(task.getFileDirectory(), task.getFileName());
		// Waits until the file reaches the full 262144 bytes and the task has moved to the
		// finished list.
		waitFor(() -> file.length() == 262144 && DownloadManager.getInstance().getVideoQueue().getFinishedTasks().contains(task));

		// a new start reads the task back from the task database
		DownloadManager.release();
		// Release and init drop the in-memory queues, so loadAllQueues has to rebuild them from
		// the task database.
		DownloadManager.init();
		DownloadManager.getInstance().loadAllQueues();
		ArrayList<Downloader> all = new ArrayList<Downloader>(DownloadManager.getInstance().getVideoQueue().getTasks());
		all.addAll(DownloadManager.getInstance().getVideoQueue().getFinishedTasks());
		Downloader restored = null;
		// The task is matched by UUID across both the pending and finished lists.
		for (Downloader each : all) {
			restored = each.getUUID().equals(task.getUUID()) ? each : restored;
		}
		assertEquals(episode, restored.getVideoId());
		assertEquals(task.getResourceUrl(), restored.getResourceUrl());

		// the album's episode list marks it
		BroadcastActivity again = launchAlbum(4001, 1);
		AlbumFragment episodes = (AlbumFragment) again.fragmentAdapter.getFragments().get(1);
		GridView grid = (GridView) episodes.getView().findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() > 0);
		assertEquals(episode, episodes.videos.get(0).getId());
		// The downloaded episode is first in the list, and its grid label ends with the downloaded
		// marker.
		assertTrue(((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString().endsWith("（已下载）"));

		// a related album plays in its place
		ListView related = (ListView) again.fragmentAdapter.getFragments().get(3).getView().findViewById(R.id.pullToRefreshListView);
		waitFor(() -> related.getCount() > 2);
		// Clearing earlier intents makes sure the next read comes from the related-item click.
		Shadows.shadowOf(again).clearNextStartedActivities();
		related.performItemClick(null, 1, 0);
		Intent next = Shadows.shadowOf(again).getNextStartedActivity();
		assertEquals(BroadcastActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((CommonContent) related.getItemAtPosition(1)).getId(), next.getIntExtra("videoId", 0));
		// The current player finishes while the related album's player opens in its place.
		assertTrue(again.isFinishing());
	}

	@Test
	public void aFeeChannelStaysBehindTheFeeCheck() throws Exception {
		backend();
		Intent intent = new Intent().putExtra("videoId", 818).putExtra("contentType", 4).putExtra("feeFlag", 1);
		BroadcastActivity screen = Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
		// Once the channel has loaded, the fee channel starts login and the player stays idle.
		waitFor(() -> screen.channel != null);
		Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(MyLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(screen.player == null || !screen.player.isPlaying());
	}
}
