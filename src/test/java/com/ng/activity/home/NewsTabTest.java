/*
 * Loads the news tab from the backend, then checks paging through the list footer, pull-to-refresh
 * back to the first page, and opening a row in BbsActivity. An adapter count of 18 means only the
 * first page is loaded, and 20 means one more page has been added.
 */
package com.ng.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ng.activity.bbs.BbsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest extends TestSupport {

	@Test
	public void newsListPagesRefreshesAndOpensTheBbsPage() throws Exception {
		backend();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = (ListView) news.findViewById(R.id.list_view);
		// The first page alone fills the adapter with 18 items.
		waitFor(() -> news.adapter.getCount() == 18);
		assertEquals("新闻 1", news.adapter.getItem(0).getDescription());

		// load more: the footer after the last row
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> news.adapter.getCount() == 20);

		// pull down from the top refreshes from the first page
		long now = SystemClock.uptimeMillis();
		// A DOWN at y = 10 followed 300 ms later by an UP at y = 600 is a long downward drag from
		// the top. It resets to page 0, so the count drops back to 18.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 600, 0));
		waitFor(() -> news.adapter.getCount() == 18);
		assertTrue(news.pageIndex == 0);

		// Position 3 of the wrapping adapter opens BbsActivity with id 2002.
		list.performItemClick(null, 3, list.getAdapter().getItemId(3));
		Intent bbs = Shadows.shadowOf(news).getNextStartedActivity();
		assertEquals(BbsActivity.class.getName(), bbs.getComponent().getClassName());
		assertEquals(2002, bbs.getIntExtra("id", 0));
	}
}
