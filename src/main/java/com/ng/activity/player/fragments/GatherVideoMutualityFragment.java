/*
 * Builds a related-content page whose search uses the tab's content id as object id and object
 * type 9.
 */
package com.ng.activity.player.fragments;

/**
 * 与集锦视频相关的内容
 */
public class GatherVideoMutualityFragment extends RelatedFragment {

	public static GatherVideoMutualityFragment newInstance(TabInfo t) {
		GatherVideoMutualityFragment fragment = new GatherVideoMutualityFragment();
		fragment.objectId = t.contentId;
		fragment.objectType = 9;
		return fragment;
	}
}
