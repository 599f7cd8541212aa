/*
 * Related-content page searched with the tab's content id and object type 7.
 */
package com.ng.activity.player.fragments;

/**
 * 与原创视频相关的内容
 */
public class OriginalMutualityFragment extends RelatedFragment {

	public static OriginalMutualityFragment newInstance(TabInfo t) {
		OriginalMutualityFragment fragment = new OriginalMutualityFragment();
		fragment.objectId = t.contentId;
		fragment.objectType = 7;
		return fragment;
	}
}
