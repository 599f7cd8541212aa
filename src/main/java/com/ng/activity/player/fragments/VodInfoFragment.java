/*
 * Detail tab that takes its title and description from the hosting player's videoInfo, or returns
 * null while that is unset.
 */
package com.ng.activity.player.fragments;

import com.ng.activity.player.VideoPlayerActivity;

/**
 * 点播视频的详情
 */
public class VodInfoFragment extends DetailFragment {

	public static VodInfoFragment newInstance(TabInfo t) {
		return new VodInfoFragment();
	}

	@Override
	String[] describe(VideoPlayerActivity activity) {
		return activity.videoInfo == null ? null : new String[] {activity.videoInfo.getName(), activity.videoInfo.getDescription()};
	}
}
