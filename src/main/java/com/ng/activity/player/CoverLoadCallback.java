/*
 * Shows a downloaded cover in an ImageView, optionally resizing the view to a fixed height with
 * the image's aspect ratio.
 */
package com.ng.activity.player;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ng.custom.util.image.ImageLoader;

/**
 * 封面取到后显示在 cover 上；sized 时按高度 dim 等比显示（直播的图标保持原大小）
 */
class CoverLoadCallback implements ImageLoader.ImageLoadListener {

	private final ImageView cover;
	private final boolean sized;
	private final int dim;

	CoverLoadCallback(ImageView cover, boolean sized, int dim) {
		this.cover = cover;
		this.sized = sized;
		this.dim = dim;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// A failed download leaves the view's image and size unchanged.
		if (bitmap == null) {
			return;
		}
		if (sized) {
			ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
			layoutParams.height = dim;
			// Integer arithmetic: with dim 200 and a 160x90 bitmap the width is 200*160/90 = 355.
			layoutParams.width = dim * bitmap.getWidth() / bitmap.getHeight();
			cover.setLayoutParams(layoutParams);
		}
		cover.setImageBitmap(bitmap);
	}
}
