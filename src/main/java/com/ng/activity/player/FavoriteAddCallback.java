package com.ng.activity.player;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;
import org.ql.utils.ToastUtil;
import smc.ng.xintv.a.R;

/**
 * 收藏成功后记下；失败时恢复按钮
 */
class FavoriteAddCallback implements HttpCallback {

	private final VideoPlayerActivity activity;

	FavoriteAddCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.isSuccess()) {
			activity.favoriteButton.setTag(Boolean.valueOf(true));
			ToastUtil.show(activity, "收藏成功");
		} else {
			activity.favoriteButton.setBackgroundResource(R.drawable.dsf_action_collection);
			ToastUtil.show(activity, response.getMessage());
		}
	}
}
