package com.ng.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ng.activity.player.fragments.LiveFragment;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smc.ng.TestSupport;
import smc.ng.data.downloader.core.DownloadManager;
import smc.ng.data.downloader.core.Downloader;
import smc.ng.data.downloader.database.TaskDatabase;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class BroadcastScreenTest extends TestSupport {

	static BroadcastActivity open(int videoId, int contentType) {
		Intent intent = new Intent().putExtra("videoId", videoId).putExtra("contentType", contentType);
		return Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
	}

	@Test
	public void aLiveChannelPlaysListsItsProgrammesReplaysAPastOneAndGoesBackToLive() throws Exception {
		backend();
		BroadcastActivity screen = open(818, 4);
		waitFor(() -> screen.channel != null && screen.player != null && screen.player.isPlaying());
		String live = screen.player.getSource();
		assertEquals(screen.channel.getPlayUrl(), live);
		assertEquals("新闻频道", screen.titleView.getText().toString());
		assertEquals(7, screen.fragmentAdapter.getCount());
		assertEquals("今日", screen.fragmentAdapter.getPageTitle(3));

		LiveFragment yesterday = (LiveFragment) screen.fragmentAdapter.getFragments().get(2);
		ListView past = (ListView) yesterday.getView().findViewById(R.id.live_programs);
		waitFor(() -> past.getCount() == 6);
		past.performItemClick(null, 0, 0);
		waitFor(() -> screen.player.getSource() != null && screen.player.getSource().contains("id=81800"));

		screen.onClick(screen.findViewById(R.id.gotolive));
		waitFor(() -> live.equals(screen.player.getSource()) && screen.player.isPlaying());
	}

	@Test
	public void anAlbumEpisodeDownloadsToStorageAndItsTaskIsReadBackOnTheNextStart() throws Exception {
		backend();
		BroadcastActivity screen = open(4001, 12);
		waitFor(() -> screen.albumInfo != null && screen.videoInfo != null && screen.player != null);
		int episode = screen.videoInfo.getId();

		screen.findViewById(R.id.btn_download).performClick();
		waitFor(() -> TaskDatabase.getInstance().hasVideoTask(12, episode));
		Downloader task = DownloadManager.getInstance().getVideoQueue().getTasks().get(0);
		File file = new File(task.getFileDirectory(), task.getFileName());
		waitFor(() -> file.length() == 262144 && DownloadManager.getInstance().getVideoQueue().getFinishedTasks().contains(task));

		// a new start reads the task back from the task database
		DownloadManager.release();
		DownloadManager.init();
		DownloadManager.getInstance().loadAllQueues();
		ArrayList<Downloader> all = new ArrayList<Downloader>(DownloadManager.getInstance().getVideoQueue().getTasks());
		all.addAll(DownloadManager.getInstance().getVideoQueue().getFinishedTasks());
		Downloader restored = null;
		for (Downloader each : all) {
			restored = each.getUUID().equals(task.getUUID()) ? each : restored;
		}
		assertEquals(episode, restored.getVideoId());
		assertEquals(task.getResourceUrl(), restored.getResourceUrl());
	}

	@Test
	public void aFeeChannelStaysBehindTheFeeCheck() throws Exception {
		backend();
		Intent intent = new Intent().putExtra("videoId", 818).putExtra("contentType", 4).putExtra("feeFlag", 1);
		BroadcastActivity screen = Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
		waitFor(() -> screen.channel != null);
		Intent login = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(smc.ng.fristvideo.activity.MyLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(screen.player == null || !screen.player.isPlaying());
	}
}
