/*
 * Adapter for the episode grid, backed by a replaceable list and the fragment's currentIndex.
 * Clicking a cell records its index, asks the fragment for that episode's detail, and refreshes
 * the fragment's navigation.
 */
package com.ng.activity.player.fragments;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smc.pms.core.pojo.VideoInfo;

import java.util.List;

/**
 * 选集：每集一格，正在播放的一集高亮，已下载的标“已下载”；点一格播放该集
 */
class AlbumVideoAdapter extends BaseAdapter {

	private final AlbumFragment fragment;
	private final Context context;
	private List<VideoInfo> videos;

	AlbumVideoAdapter(AlbumFragment fragment, Context context, List<VideoInfo> videos) {
		this.fragment = fragment;
		this.context = context;
		this.videos = videos;
	}

	void setList(List<VideoInfo> videos) {
		this.videos = videos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VideoInfo video = videos.get(position);
		// A recycled view is cast to TextView; this adapter only ever creates TextViews.
		TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
		// 10 dp of padding converted to pixels: at density 2.0 this is 20 px.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		cell.setPadding(padding, padding, padding, padding);
		cell.setGravity(Gravity.CENTER);
		// getDownload() == 1 marks an episode that is already downloaded.
		cell.setText(video.getName() + (video.getDownload() == 1 ? "（已下载）" : ""));
		// The highlight reflects fragment.currentIndex at bind time, so cells bound earlier keep
		// their old colours until they are bound again.
		cell.setBackgroundColor(position == fragment.currentIndex ? 0xFFC62828 : 0xFFF2E6D8);
		cell.setTextColor(position == fragment.currentIndex ? 0xFFFFFFFF : 0xFF222222);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per bind, and each bind sets a new listener, so a recycled
				// cell plays the episode it currently shows.
				fragment.currentIndex = position;
				fragment.requestVideoDetail(video.getId(), fragment.detailCallback);
				fragment.updateNavigation();
			}
		});
		return cell;
	}
}
