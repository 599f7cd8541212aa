/*
 * Detail tab whose describe reads name and description from activity.gatherVideo. It returns null
 * until that is set, so the loading view stays up.
 */
package com.ng.activity.player.fragments;

import com.ng.activity.player.VideoPlayerActivity;

/**
 * 集锦视频的详情
 */
public class GatherVideoInfoFragment extends DetailFragment {

	public static GatherVideoInfoFragment newInstance(TabInfo t) {
		return new GatherVideoInfoFragment();
	}

	@Override
	String[] describe(VideoPlayerActivity activity) {
		return activity.gatherVideo == null ? null : new String[] {activity.gatherVideo.getName(), activity.gatherVideo.getDescription()};
	}
}
