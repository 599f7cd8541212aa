/*
 * Handles the gallery detail response. When there is no data, it hides the loading view and shows
 * an error toast. Otherwise it parses the body into GalleryInfo, shows its name as the title and
 * starts loading the pictures.
 */
package com.ng.activity;

import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.GalleryInfo;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;
import org.ql.utils.ToastUtil;

/**
 * 图集的详情：名称作标题，再取其图片
 */
class GalleryDetailCallback implements HttpCallback {

	private final GalleryActivity activity;

	GalleryDetailCallback(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.getData() == null) {
			activity.loadingView.setVisibility(android.view.View.GONE);
			ToastUtil.show(activity, "数据加载失败！");
			// Returning here leaves galleryInfo unchanged and requests no pictures.
			return;
		}
		// The object is parsed from the raw body; getData() only serves as the presence check
		// above.
		activity.galleryInfo = AppConfig.gson().fromJson(response.getBody(), GalleryInfo.class);
		activity.titleView.setText(activity.galleryInfo.getGalleryName());
		activity.loadGalleryPics();
	}
}
