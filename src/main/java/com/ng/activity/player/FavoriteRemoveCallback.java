package com.ng.activity.player;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;
import org.ql.utils.ToastUtil;
import smc.ng.xintv.a.R;

/**
 * 已取消收藏后记下；失败时恢复按钮
 */
class FavoriteRemoveCallback implements HttpCallback {

	private final VideoPlayerActivity activity;

	FavoriteRemoveCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.isSuccess()) {
			activity.favoriteButton.setTag(Boolean.valueOf(false));
			ToastUtil.show(activity, "已取消收藏");
		} else {
			activity.favoriteButton.setBackgroundResource(R.drawable.dsf_action_quxiaocollection);
			ToastUtil.show(activity, response.getMessage());
		}
	}
}
