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

	static ListView list(SectionActivity activity) {
		return (ListView) activity.pagerAdapter.getFragment(activity.contentPager.getCurrentItem()).getView()
				.findViewById(R.id.section_list_view);
	}

	/** The names the current page lists. */
	static String names(SectionActivity activity) {
		StringBuilder names = new StringBuilder();
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof SectionContent) {
				names.append(((SectionContent) list.getAdapter().getItem(i)).getName()).append(' ');
			}
		}
		return names.toString().trim();
	}

	@Test
	public void parentSectionPagesItsSubsectionsWithSortAndFilter() throws Exception {
		backend();
		Intent intent = new Intent().putExtra("parent", true).putExtra("parentSectionID", 2100);
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
		waitFor(() -> section.pagerAdapter.getCount() == 2 && section.pagerAdapter.getFragment(0).getView() != null
				&& names(section).length() > 0);
		assertEquals("影视", section.titleView.getText());
		assertEquals("城市夜景 山间徒步 会员大片", names(section));

		// sort by heat through the popup menu
		section.sortButton.performClick();
		ListView menu = (ListView) section.sortPopup.getContentView().findViewById(R.id.popup_list_view);
		menu.performItemClick(null, 1, 1);
		waitFor(() -> names(section).startsWith("山间徒步"));
		assertEquals("最热", section.sortButton.getText());

		// filter on a tag
		section.filterButton.performClick();
		PopupWindow filter = section.filterMenu.popup;
		ViewGroup rows = (ViewGroup) filter.getContentView();
		ViewGroup tags = (ViewGroup) rows.getChildAt(0);
		assertEquals("全部", ((TextView) tags.getChildAt(0)).getText());
		tags.getChildAt(2).performClick();
		waitFor(() -> names(section).equals("会员大片"));

		// a tap opens the content through the launcher
		ListView list = list(section);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent video = Shadows.shadowOf(section).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3003, video.getIntExtra("videoId", 0));
		assertEquals(1, video.getIntExtra("feeFlag", 0));
	}

	@Test
	public void childSectionLoadsMorePages() throws Exception {
		backend();
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class,
				new Intent().putExtra("childID", 1079)).setup().get();
		waitFor(() -> section.pagerAdapter.getCount() == 1 && section.pagerAdapter.getFragment(0).getView() != null
				&& list(section).getAdapter().getCount() == 18 + 2);
		assertEquals(View.GONE, section.findViewById(R.id.title_layout).getVisibility());
		section.pagerAdapter.getFragment(0).onLoadMore();
		waitFor(() -> list(section).getAdapter().getCount() == 20 + 2);
	}

	@Test
	public void tvTabShowsTheTvSubsectionsAndOpensALiveChannel() throws Exception {
		backend();
		SectionActivity tv = Robolectric.buildActivity(TVParentSectionActivity.class).setup().get();
		waitFor(() -> tv.pagerAdapter.getCount() == 2 && tv.pagerAdapter.getFragment(0).getView() != null
				&& names(tv).length() > 0);
		assertEquals("本地", tv.pagerAdapter.getPageTitle(0));
		assertEquals("综合频道 新闻频道", names(tv));
		ListView list = list(tv);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent live = Shadows.shadowOf(tv).getNextStartedActivity();
		assertEquals(4, live.getIntExtra("contentType", 0));
		assertEquals(817, live.getIntExtra("videoId", 0));
	}
}
