/*
 * Thin adapter that hands every HTTP result, whatever it holds, to AlbumFragment.onResult.
 */
package com.ng.activity.player.fragments;

import org.ql.utils.http.HttpCallback;
import org.ql.utils.http.HttpResult;

/**
 * 选集列表的应答交给选集页
 */
class AlbumListCallback implements HttpCallback {

	private final AlbumFragment fragment;

	AlbumListCallback(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResult result) {
		fragment.onResult(result);
	}
}
