/*
 * Related-content page searched with the given content id and object type 1.
 */
package com.ng.activity.player.fragments;

/**
 * 与点播视频相关的内容
 */
public class VodMutualityFragment extends RelatedFragment {

	public static VodMutualityFragment newInstance(int contentId) {
		VodMutualityFragment fragment = new VodMutualityFragment();
		fragment.objectId = contentId;
		fragment.objectType = 1;
		return fragment;
	}
}
