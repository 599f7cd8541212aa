/*
 * Robolectric tests that run against a local BackendServer. The first opens a three-picture
 * gallery and checks the title, the page counter and the captions as the page changes. It then
 * checks that the comments button starts an activity with contentId 63012. The second opens an
 * empty comment list and checks that an empty post is refused with a toast. It then registers and
 * refreshes the session, posts "好看" and refreshes until the list shows the new entry.
 */
package com.ng.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.core.manager.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndCommentsTest extends TestSupport {

	@Test
	public void aGalleryPagesItsPicturesWithCaptionsAndOpensAPicturesComments() throws Exception {
		backend();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
				new Intent().putExtra("id", 6301).putExtra("contentType", 6)).setup().get();
		// Loading is asynchronous, so the test polls until the pictures arrive and the pager holds
		// all three before it asserts anything.
		waitFor(() -> gallery.galleryPics != null && gallery.viewPager.getAdapter().getCount() == 3);
		assertEquals("雪后故宫", gallery.titleView.getText());
		assertEquals("1 / 3", ((TextView) gallery.titleSwitcher.getCurrentView()).getText());
		assertEquals("角楼", gallery.descriptionView.getText());
		gallery.viewPager.setCurrentItem(1);
		// No wait comes before this check, so moving to index 1 must update the caption
		// synchronously.
		assertEquals("太和殿", gallery.descriptionView.getText());
		gallery.onClick(gallery.findViewById(R.id.btn_show_comments));
		Intent comments = Shadows.shadowOf(gallery).getNextStartedActivity();
		assertEquals(63012, comments.getIntExtra("contentId", 0));
	}

	@Test
	public void commentsListPostAndRefuseAnEmptyOne() throws Exception {
		BackendServer backend = backend();
		Intent intent = new Intent().putExtra("contentId", 3001).putExtra("contentType", 1).putExtra("contentName", "城市夜景");
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		waitFor(() -> comments.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

		comments.onClick(comments.findViewById(R.id.comment_submit));
		// The input is still empty here, and only the toast text is checked.
		assertEquals("请认真填写评论内容！", ShadowToast.getTextOfLatestToast());

		register("13800000006", "secret6");
		// The session is refreshed after registering so the activity sees the logged-in user
		// before it submits.
		UserSession.getInstance().refresh();
		comments.commentInput.setText("好看");
		comments.onClick(comments.findViewById(R.id.comment_submit));
		waitFor(() -> backend.comments.size() == 1);
		comments.onRefresh();
		// The adapter counts two rows besides the one posted comment.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
	}
}
