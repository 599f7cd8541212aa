/*
 * Exercises SectionActivity and its TV subclass against the test backend: a parent section paged
 * into subsections with sort and filter popups, a child section loading more pages, and the TV
 * tab's channel, favourite and reservation pages. The helpers list() and names() always read the
 * fragment on the pager's current page, so their results follow whatever tab is shown. Several
 * tests carry state across screens: a channel favourited on the player, or a reservation tapped on
 * ReserveActivity, has to show up when a new TVParentSectionActivity opens.
 */
package com.ng.activity.section;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng.activity.home.tv.TVParentSectionActivity;
import com.ng.activity.player.VideoPlayerActivity;
import com.smc.pms.core.pojo.SectionContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class SectionTest extends TestSupport {

	/**
	 * Finds the list through the pager's current item, so it must be called again after the pager
	 * moves or after the fragment rebuilds its view.
	 */
	static ListView list(SectionActivity activity) {
		return (ListView) activity.pagerAdapter.getFragment(activity.contentPager.getCurrentItem()).getView()
				.findViewById(R.id.section_list_view);
	}

	/** The names the current page lists. */
	static String names(SectionActivity activity) {
		StringBuilder names = new StringBuilder();
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Header, footer and any other non-content rows are skipped, so a list of two contents
			// plus a footer row gives two names.
			if (list.getAdapter().getItem(i) instanceof SectionContent) {
				names.append(((SectionContent) list.getAdapter().getItem(i)).getName()).append(' ');
			}
		}
		// trim drops the space left after the last name, and an empty list gives "".
		return names.toString().trim();
	}

	@Test
	public void parentSectionPagesItsSubsectionsWithSortAndFilter() throws Exception {
		backend();
		// With parent set, the id is read as parentSectionID and the subsections become pager
		// pages.
		Intent intent = new Intent().putExtra("parent", true).putExtra("parentSectionID", 2100);
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
		// the title comes from its own request, which may answer after the list
		waitFor(() -> section.pagerAdapter.getCount() == 2 && section.pagerAdapter.getFragment(0).getView() != null
				&& names(section).length() > 0 && section.titleView.getText().length() > 0);
		assertEquals("影视", section.titleView.getText());
		// The default order, used as the baseline for the sort and filter checks that follow.
		assertEquals("城市夜景 山间徒步 会员大片", names(section));

		// sort by heat through the popup menu
		section.sortButton.performClick();
		ListView menu = (ListView) section.sortPopup.getContentView().findViewById(R.id.popup_list_view);
		// Position 1 of the sort popup's list is the second option; after it the first name
		// changes and the button takes the option's label.
		menu.performItemClick(null, 1, 1);
		waitFor(() -> names(section).startsWith("山间徒步"));
		assertEquals("最热", section.sortButton.getText());

		// filter on a tag
		section.filterButton.performClick();
		PopupWindow filter = section.filterMenu.popup;
		// The filter popup's content holds one row per filter group; the first row's tags start
		// with the "all" tag at child 0.
		ViewGroup rows = (ViewGroup) filter.getContentView();
		ViewGroup tags = (ViewGroup) rows.getChildAt(0);
		assertEquals("全部", ((TextView) tags.getChildAt(0)).getText());
		// Picking the tag at child 2 narrows the list to one content.
		tags.getChildAt(2).performClick();
		waitFor(() -> names(section).equals("会员大片"));

		// a tap opens the content through the launcher
		ListView list = list(section);
		// getView builds the first content row below the headers, and the row's own click listener
		// does the launch, so an item click on the list would not be the same path.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent video = Shadows.shadowOf(section).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3003, video.getIntExtra("videoId", 0));
		// The launch passes the content's fee flag on to the player.
		assertEquals(1, video.getIntExtra("feeFlag", 0));
	}

	@Test
	public void childSectionLoadsMorePages() throws Exception {
		backend();
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class,
				new Intent().putExtra("childID", 1079)).setup().get();
		// The first page shows 18 contents, and the adapter counts 2 extra rows besides them; the
		// footer used below is the last of these.
		waitFor(() -> section.pagerAdapter.getCount() == 1 && section.pagerAdapter.getFragment(0).getView() != null
				&& list(section).getAdapter().getCount() == 18 + 2);
		assertEquals(View.GONE, section.findViewById(R.id.title_layout).getVisibility());
		// a load more that fails offline asks for the same page the next time
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) section
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The active network is saved so the finally block can restore it, even if the waitFor
		// fails, and later tests are not left offline.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		TextView footer = (TextView) list(section).getAdapter().getView(list(section).getAdapter().getCount() - 1, null, list(section));
		try {
			footer.performClick();
			// After the offline failure the footer returns to its load-more text instead of
			// staying in a loading state.
			waitFor(() -> "加载更多".equals(footer.getText().toString()));
		} finally {
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		// With the network back, the retried load brings the total from 18 to 20 contents (20 + 2
		// rows).
		section.pagerAdapter.getFragment(0).onLoadMore();
		waitFor(() -> list(section).getAdapter().getCount() == 20 + 2);
	}

	@Test
	public void tvTabShowsTheTvSubsectionsAndOpensALiveChannel() throws Exception {
		backend();
		// TVParentSectionActivity is used through its SectionActivity type, so the same helpers
		// and fields apply.
		SectionActivity tv = Robolectric.buildActivity(TVParentSectionActivity.class).setup().get();
		waitFor(() -> tv.pagerAdapter.getCount() == 3 && tv.pagerAdapter.getFragment(0).getView() != null
				&& names(tv).length() > 0);
		assertEquals("本地", tv.pagerAdapter.getPageTitle(0));
		assertEquals("综合频道 新闻频道", names(tv));
		ListView list = list(tv);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent live = Shadows.shadowOf(tv).getNextStartedActivity();
		// A channel row opens the player as live content (contentType 4) with the channel's id as
		// videoId.
		assertEquals(4, live.getIntExtra("contentType", 0));
		assertEquals(817, live.getIntExtra("videoId", 0));
	}

	@Test
	public void tvTabsFavouriteChannelsPagePlaysOneThroughTheLivePlayer() throws Exception {
		backend.BackendServer backend = backend();
		register("13800000010", "secret10");
		// the channel is favourited on the player, in full screen
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		smc.ng.data.local.ContentLauncher.launchByType(from, 4, 8161, 818, null);
		org.robolectric.android.controller.ActivityController<smc.ng.activity.player.VideoPlayerActivity> channel =
				Robolectric.buildActivity(smc.ng.activity.player.VideoPlayerActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup();
		// The full-screen and collect buttons are only used after playback is actually running.
		waitFor(() -> smc.ng.player.PlayerController.isActivelyPlaying());
		channel.get().findViewById(R.id.btn_full_screen).performClick();
		// The collect button is looked up inside the landscape controls, where it sits once full
		// screen is on.
		channel.get().findViewById(R.id.landscape_controls).findViewById(R.id.btn_collect).performClick();
		waitFor(() -> backend.favorites.size() == 1);
		// The player goes through pause, stop and destroy before the TV screen opens, so only one
		// player screen is live at that point.
		channel.pause().stop().destroy();

		SectionActivity tv = Robolectric.buildActivity(TVParentSectionActivity.class).setup().get();
		waitFor(() -> tv.pagerAdapter.getCount() == 3);
		assertEquals("收藏频道", tv.pagerAdapter.getPageTitle(2));
		tv.contentPager.setCurrentItem(2);
		// One-element arrays let the waitFor lambdas store what they found, since a lambda can't
		// assign a local variable.
		final ListView[] list = new ListView[1];
		waitFor(() -> {
			android.view.View page = tv.findViewById(R.id.live_channels);
			list[0] = page == null ? null : (ListView) page.findViewById(R.id.list);
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
		});
		list[0].performItemClick(null, list[0].getHeaderViewsCount(), 0);
		final Intent[] player = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the condition keeps it in the
		// array for the checks below.
		waitFor(() -> (player[0] = Shadows.shadowOf(tv).getNextStartedActivity()) != null);
		assertEquals(smc.ng.activity.main.live.LiveProgramActivity.class.getName(), player[0].getComponent().getClassName());
		assertEquals(818, player[0].getIntExtra("videoId", 0));
		assertEquals("新闻频道", player[0].getStringExtra("programTitle"));
	}

	/**
	 * The JSONObject is a raw map, so each put is unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void aTappedReservationPlaysItsChannelWhenTheTvTabsLivePageShows() throws Exception {
		backend.BackendServer backend = backend();
		smc.ng.data.pojo.UserInfo user = register("13800000013", "secret13");
		// The reservation is written straight into the backend's list for the registered user's
		// id, on the same section and channel the live player uses.
		org.json.simple.JSONObject reserve = new org.json.simple.JSONObject();
		reserve.put("id", 93);
		reserve.put("userid", user.getId());
		reserve.put("sectionid", 8161);
		reserve.put("channelid", 818);
		reserve.put("channelname", "新闻频道");
		reserve.put("reservecontent", "晚间新闻");
		reserve.put("reservetime", "2026-12-16 20:00:00");
		backend.reserves.add(reserve);
		smc.ng.activity.my.reserve.ReserveActivity reserves = Robolectric.buildActivity(smc.ng.activity.my.reserve.ReserveActivity.class).setup().get();
		ListView list = (ListView) reserves.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Tapping the reservation starts nothing by itself; its effect is checked when the TV tab
		// opens its live page.
		list.performItemClick(null, 0, 0);

		SectionActivity tv = Robolectric.buildActivity(TVParentSectionActivity.class).setup().get();
		waitFor(() -> tv.pagerAdapter.getCount() == 3);
		// Moving to page 2 is what plays the reserved channel, without any further tap.
		tv.contentPager.setCurrentItem(2);
		final Intent[] player = new Intent[1];
		waitFor(() -> (player[0] = Shadows.shadowOf(tv).getNextStartedActivity()) != null);
		assertEquals(smc.ng.activity.main.live.LiveProgramActivity.class.getName(), player[0].getComponent().getClassName());
		assertEquals(818, player[0].getIntExtra("videoId", 0));
		// Once used, the LivePlayer's reserved flag is cleared, so the reservation plays only
		// once.
		assertEquals(false, smc.ng.activity.main.live.LivePlayer.getInstance().reserved);
	}
}
