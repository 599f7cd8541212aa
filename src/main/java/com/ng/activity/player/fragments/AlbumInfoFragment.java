/*
 * Fills a fixed set of text views with album details; onCreateView binds the views, and they are
 * filled only in refresh.
 */
package com.ng.activity.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.R;
import com.ng.activity.player.BroadcastActivity;
import com.ng.activity.player.VideoPlayerActivity;
import com.smc.pms.core.pojo.AlbumInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows album details read from the host's albumInfo (VideoPlayerActivity or BroadcastActivity); this fragment sends no request of
 * its own.
 */
public final class AlbumInfoFragment extends BaseFragment {

	private View rootView;

	/**
	 * Static, so one formatter serves every instance; it renders the creation time as
	 * year-month-day.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private AlbumInfo albumInfo;
	private View loadingView;
	private TextView albumNameView, directorView, artistView, createTimeView, copyrightView, descriptionView,
			areaView, totalView, upCountView, downCountView;

	public static AlbumInfoFragment newInstance() {
		AlbumInfoFragment fragment = new AlbumInfoFragment();

		return fragment;
	}

	@Override
	public void refresh() {

		if (getActivity() == null) {
			return;
		}

		// Read from the host on every call; a host that is not a BroadcastActivity is cast to
		// VideoPlayerActivity.
		albumInfo = getActivity() instanceof BroadcastActivity ? ((BroadcastActivity) getActivity()).albumInfo
				: ((VideoPlayerActivity) getActivity()).albumInfo;
		// Both checks matter: the host may not have its album yet, and before onCreateView the
		// views are null. In either case nothing is shown, and a later refresh has to fill them.
		if (albumInfo != null && null != loadingView) {
			loadingView.setVisibility(View.GONE);
			// The empty-string prefix turns numbers and objects into text, so a null value shows
			// as the word null. The director is set directly, without the prefix.
			albumNameView.setText("" + albumInfo.getAlbumName());
			createTimeView.setText("" + dateFormat.format(albumInfo.getCreateTime()));
			descriptionView.setText("" + albumInfo.getDescription());
			directorView.setText(albumInfo.getDirector());
			artistView.setText("" + albumInfo.getArtist());
			copyrightView.setText("" + albumInfo.getCopyright());
			areaView.setText("" + albumInfo.getArea());
			totalView.setText("" + albumInfo.getTotal());
			upCountView.setText("" + albumInfo.getUpCount());
			downCountView.setText("" + albumInfo.getDownCount());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_album_info, null, false);

		loadingView = rootView.findViewById(R.id.fragment_loading);
		albumNameView = (TextView) rootView.findViewById(R.id.showtime);
		directorView = (TextView) rootView.findViewById(R.id.director);
		artistView = (TextView) rootView.findViewById(R.id.artist);
		createTimeView = (TextView) rootView.findViewById(R.id.actors);
		copyrightView = (TextView) rootView.findViewById(R.id.copyright);
		descriptionView = (TextView) rootView.findViewById(R.id.description);
		areaView = (TextView) rootView.findViewById(R.id.area);
		totalView = (TextView) rootView.findViewById(R.id.total);
		upCountView = (TextView) rootView.findViewById(R.id.up);
		downCountView = (TextView) rootView.findViewById(R.id.down);
		// The views stay blank after creation, because nothing here calls refresh.
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
