/*
 * Shows bitmaps by URL on image views and keeps each fetched bitmap in memory until clear, so
 * later loads of the same URL skip the network.
 */
package org.ql.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ng.custom.util.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个页面用到的图片：取到后显示在 ImageView 上，页面关闭时放掉
 */
public class ImageCache {

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public ImageCache(Context context) {
	}

	/** 显示 url 的图片；还没取到时取到后再显示 */
	public void load(final String url, final ImageView view) {
		// The tag records the URL this view wants now. A late reply for an earlier URL is cached
		// but not shown, which matters when list rows reuse their views.
		view.setTag(url);
		Bitmap cached = bitmaps.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		new ImageLoader().load(url, new ImageLoader.ImageLoadListener() {
			@Override
			public void imageLoaded(Bitmap bitmap, String loadedUrl) {
				if (bitmap != null) {
					bitmaps.put(loadedUrl, bitmap);
					if (loadedUrl.equals(view.getTag())) {
						view.setImageBitmap(bitmap);
					}
				}
			}
		});
	}

	public void clear() {
		bitmaps.clear();
	}
}
