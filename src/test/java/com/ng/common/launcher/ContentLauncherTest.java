/*
 * Checks how ContentLauncher maps a numeric content kind to the screen it starts. Kinds 1, 2, 4,
 * 7, 9 and 12 go to a player, 12 to BroadcastActivity and the rest to VideoPlayerActivity, with
 * contentType and videoId extras. Kinds 3, 5, 6 and 8 go to their page activities with an id
 * extra, and kind 10 starts nothing.
 */
package com.ng.common.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.ng.activity.GalleryActivity;
import com.ng.activity.player.BroadcastActivity;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.activity.web.ArticleActivity;
import com.ng.activity.web.GatherArticleActivity;
import com.ng.activity.web.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContentLauncherTest {

	@Test
	public void videoKindsOpenThePlayerAlbumsTheDownloadPlayerPageKindsTheirScreensOthersNothing() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// videoId is offset by the kind, so kind 7 gives 107, which tells each intent apart from
		// the one before it.
		for (int videoKind : new int[] {1, 2, 4, 7, 9, 12}) {
			ContentLauncher.launch(from, videoKind, 100 + videoKind, 0);
			Intent player = Shadows.shadowOf(from).getNextStartedActivity();
			assertEquals((videoKind == 12 ? BroadcastActivity.class : VideoPlayerActivity.class).getName(),
					player.getComponent().getClassName());
			assertEquals(videoKind, player.getIntExtra("contentType", 0));
			assertEquals(100 + videoKind, player.getIntExtra("videoId", 0));
		}
		Class<?>[] pages = {TopicActivity.class, ArticleActivity.class, GalleryActivity.class, GatherArticleActivity.class};
		// pageKinds runs in step with pages, index for index: 3 is TopicActivity, 5
		// ArticleActivity, 6 GalleryActivity, 8 GatherArticleActivity.
		int[] pageKinds = {3, 5, 6, 8};
		for (int i = 0; i < pages.length; i++) {
			ContentLauncher.launch(from, pageKinds[i], 7, 0);
			Intent page = Shadows.shadowOf(from).getNextStartedActivity();
			assertEquals(pages[i].getName(), page.getComponent().getClassName());
			assertEquals(7, page.getIntExtra("id", 0));
			assertEquals(pageKinds[i], page.getIntExtra("contentType", 0));
		}
		ContentLauncher.launch(from, 10, 7, 0);
		// Every earlier intent was already consumed, so a null here shows that kind 10 queued no
		// new one.
		assertNull(Shadows.shadowOf(from).getNextStartedActivity());
		// push messages and pages without a fee flag open content as fee content
		ContentLauncher.openContent(from, 1, 9);
		assertEquals(1, Shadows.shadowOf(from).getNextStartedActivity().getIntExtra("feeFlag", 0));
	}
}
