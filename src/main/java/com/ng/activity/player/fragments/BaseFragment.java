/*
 * Subclasses implement refresh to redraw from the activity's current data.
 */
package com.ng.activity.player.fragments;

import android.support.v4.app.Fragment;

/**
 * 播放页的标签页：播放页的内容变化时刷新
 */
public abstract class BaseFragment extends Fragment {

	public abstract void refresh();
}
