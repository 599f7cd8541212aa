/*
 * Supplies one center-cropped ImageView per slide, loads each image through ImageLoader and routes
 * taps to an AdapterView.OnItemClickListener. setItems swaps the list and refreshes the view. The
 * listener is read when a tap happens, so it can be set or changed at any time.
 */
package com.ng.core.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ng.custom.util.image.ImageLoader;
import com.smc.pms.core.pojo.SectionContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图：每页一张图片，点图片交给 OnItemClickListener
 */
public class FlowAdapter extends BaseAdapter {

	private final Context context;
	private List<SectionContent> items = new ArrayList<SectionContent>();
	private AdapterView.OnItemClickListener itemClickListener;

	public FlowAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<SectionContent> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Reused views are cast straight to ImageView, so only this adapter's views may come back
		// as convertView.
		final ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The background shows while the image is loading or when it fails.
		image.setBackgroundColor(0xFF8E1B1B);
		// A cache hit shows at once; on a miss, null clears the old picture and the callback later
		// sets the downloaded one, or null if the download failed.
		image.setImageBitmap(ImageLoader.getInstance().loadImage(items.get(position).getImageUrl(),
				new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						image.setImageBitmap(bitmap);
					}
				}));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// No AdapterView is passed, so parent is null and the position also serves as
					// the id.
					itemClickListener.onItemClick(null, v, position, position);
				}
			}
		});
		return image;
	}
}
