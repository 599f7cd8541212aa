/*
 * Detail tab that takes its title and description from the hosting player's originalVideo.
 */
package com.ng.activity.player.fragments;

import com.ng.activity.player.VideoPlayerActivity;

/**
 * 原创视频的详情
 */
public class OriginalInfoFragment extends DetailFragment {

	public static OriginalInfoFragment newInstance(TabInfo t) {
		return new OriginalInfoFragment();
	}

	@Override
	String[] describe(VideoPlayerActivity activity) {
		// Returns null until the activity holds originalVideo; otherwise the name first, then the
		// description.
		return activity.originalVideo == null ? null : new String[] {activity.originalVideo.getName(), activity.originalVideo.getDescription()};
	}
}
