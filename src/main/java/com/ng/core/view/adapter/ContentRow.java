/*
 * Fills one content row, reusing convertView when given or inflating content_item, and starts its
 * image load through ImageLoader.
 */
package com.ng.core.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.custom.util.image.ImageLoader;

import smc.ng.xintv.a.R;

/**
 * 内容列表的一行：图片、名称、说明
 */
public class ContentRow {

	/** 复用或新建一行，填上内容；scrolling 时只取已缓存的图片 */
	public static View bind(Context context, View convertView, String name, String description, String imageUrl,
			boolean scrolling) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.content_item, null);
		((TextView) view.findViewById(R.id.content_name)).setText(name);
		((TextView) view.findViewById(R.id.content_desc)).setText(description);
		final ImageView image = (ImageView) view.findViewById(R.id.content_image);
		// The url tag marks which content the row shows now; a load that finishes after the row
		// was reused for another url fails the check below and is dropped.
		image.setTag(imageUrl);
		// While scrolling nothing is loaded, not even from the cache, so the picture is cleared.
		Bitmap bitmap = scrolling ? null : ImageLoader.getInstance().loadImage(imageUrl, new ImageLoader.ImageLoadListener() {
			@Override
			public void imageLoaded(Bitmap loaded, String url) {
				if (loaded != null && url.equals(image.getTag())) {
					image.setImageBitmap(loaded);
				}
			}
		});
		// A null bitmap on a cache miss clears the picture left from the row's previous content.
		image.setImageBitmap(bitmap);
		return view;
	}
}
