/*
 * Runs SearchActivity through one session in a single test: the hot-word list, a search started by
 * tapping a hot word, opening a video result, a search that finds nothing, and the voice button.
 * The state is carried from step to step (field text, result pages, visible view), so the steps
 * must stay in this order. waitFor guards each step that depends on a backend answer.
 */
package com.ng.activity.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ng.activity.player.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestSupport {

	@Test
	public void aHotWordSearchesEachKindAndOpensAResult() throws Exception {
		backend();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The screen opens with three hot words, and allLoaded must also be set before the list is
		// used.
		waitFor(() -> search.resultAdapter.getCount() == 3 && search.allLoaded);
		// the search field has the focus, as on a device
		Shadows.shadowOf(search).setCurrentFocus(search.searchEditText);
		// Item positions include the list's header rows, so the first hot word is at
		// getHeaderViewsCount(); tapping it fills the field and starts the search.
		search.resultListView.performItemClick(null, search.resultListView.getHeaderViewsCount(), 0);
		assertEquals("城市", search.searchEditText.getText().toString());
		// The search gives two result pages by kind, and the first page holds one video.
		waitFor(() -> search.pagerAdapter.getCount() == 2 && search.pagerAdapter.getPage(0).listView.getCount() == 1);
		assertEquals("视频", search.pagerAdapter.getPageTitle(0));
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_results_view).getVisibility());

		SearchResultPage videos = search.pagerAdapter.getPage(0);
		videos.listView.performItemClick(null, 0, 0);
		// Opening a video result starts VideoPlayerActivity with the item's id in the videoId
		// extra.
		Intent video = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3001, video.getIntExtra("videoId", 0));

		// nothing found in any kind: back to the hot words
		search.searchEditText.setText("没有这个节目");
		search.searchButton.performClick();
		// Both pages have to be empty before the hint view comes back.
		waitFor(() -> search.pagerAdapter.getPage(0).isEmpty() && search.pagerAdapter.getPage(1).isEmpty());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_hint_view).getVisibility());

		// the voice button first clears the typed words; then, with no speech service, the
		// recognizer hears nothing
		search.onClick(search.voiceImage);
		assertEquals("", search.searchEditText.getText().toString());
		// The second click reaches the recognizer because the field is already empty.
		search.onClick(search.voiceImage);
		assertEquals("没有听到说话", ShadowToast.getTextOfLatestToast());
	}
}
