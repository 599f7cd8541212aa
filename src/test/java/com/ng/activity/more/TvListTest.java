/*
 * Loads the TV channel list from the backend and checks that tapping a channel opens
 * VideoPlayerActivity on it as live content.
 */
package com.ng.activity.more;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ng.activity.player.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import smc.ng.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TvListTest extends TestSupport {

	@Test
	public void tvListShowsTheChannelsAndOpensTheLiveOne() throws Exception {
		backend();
		TvListActivity tv = Robolectric.buildActivity(TvListActivity.class).setup().get();
		waitFor(() -> tv.adapter.getCount() == 3);
		assertEquals("新闻频道", tv.adapter.getItem(1).getChannelName());
		// Positions include header views, so header count + 1 is the second channel, adapter item
		// 1. It opens as video 818 with contentType 4.
		tv.listView.performItemClick(null, tv.listView.getHeaderViewsCount() + 1, 0);
		Intent live = Shadows.shadowOf(tv).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(818, live.getIntExtra("videoId", 0));
		assertEquals(4, live.getIntExtra("contentType", 0));
	}
}
