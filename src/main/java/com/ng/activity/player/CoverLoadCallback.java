package com.ng.activity.player;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import com.ng.custom.util.image.ImageLoader;

/**
 * 封面取到后按高度 dim 等比显示
 */
class CoverLoadCallback implements ImageLoader.ImageLoadListener {

	private final VideoPlayerActivity activity;
	private final int dim;

	CoverLoadCallback(VideoPlayerActivity activity, int dim) {
		this.activity = activity;
		this.dim = dim;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		if (activity.contentType != 4) {
			ViewGroup.LayoutParams layoutParams = activity.coverImage.getLayoutParams();
			layoutParams.height = dim;
			layoutParams.width = dim * bitmap.getWidth() / bitmap.getHeight();
			activity.coverImage.setLayoutParams(layoutParams);
		}
		activity.coverImage.setImageBitmap(bitmap);
	}
}
