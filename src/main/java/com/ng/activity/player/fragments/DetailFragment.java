/*
 * Shared detail tab. Subclasses say how to read a name and description from the activity, and
 * refresh shows them, hiding the loading view once data exists.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.activity.player.VideoPlayerActivity;

import smc.ng.xintv.a.R;

/**
 * 详情页：播放页取到内容后显示其名称与简介
 */
public abstract class DetailFragment extends BaseFragment {

	private View loadingView;
	private TextView nameView, descriptionView;

	/** 播放页已取到的内容的名称与简介，未取到时为 null */
	abstract String[] describe(VideoPlayerActivity activity);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail, null, false);
		loadingView = rootView.findViewById(R.id.fragment_loading);
		nameView = (TextView) rootView.findViewById(R.id.detail_name);
		descriptionView = (TextView) rootView.findViewById(R.id.detail_description);
		// Called here so that data loaded before the view existed appears at once.
		refresh();
		return rootView;
	}

	@Override
	public void refresh() {
		// loadingView is null before onCreateView, so earlier refresh calls return. It also
		// returns when the host is not a VideoPlayerActivity.
		if (!(getActivity() instanceof VideoPlayerActivity) || loadingView == null) {
			return;
		}
		String[] text = describe((VideoPlayerActivity) getActivity());
		// Null keeps the loading view up. Index 0 is the name and index 1 the description.
		if (text != null) {
			loadingView.setVisibility(View.GONE);
			nameView.setText(text[0]);
			descriptionView.setText(text[1]);
		}
	}
}
