/*
 * Pages a week of program lists in a ViewPager, one page for each entry in DAYS. Each page's
 * ListView takes its adapter and click listener from the activity's ProgramSchedule. The ListView
 * is also the page's key object, so add, match and remove all act on the same view.
 */
package smc.ng.activity.player.portrait.live;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.ProgramSchedule;

/**
 * 一周节目单：每页是一天（周日到周六）的节目列表，点节目回看或预约
 */
public class LiveProgramPagerAdapter extends PagerAdapter {

	private static final String[] DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	private VideoPlayerActivity activity;

	public LiveProgramPagerAdapter(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return DAYS.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Today's index comes from the schedule. With an index of 2, page 2 reads 今天 and page 3
		// still reads 周三.
		return position == activity.getPlaybackData().getChannelController().getTodayIndex() ? "今天" : DAYS[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ProgramSchedule schedule = activity.getPlaybackData().getChannelController();
		ListView list = new ListView(activity);
		list.setAdapter(schedule.getDayAdapter(position));
		list.setOnItemClickListener(schedule.playItemClickListener);
		container.addView(list);
		return list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
