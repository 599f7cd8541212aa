/*
 * Pages through the gallery's pre-built views. The count follows pageViews. When a page is
 * created, it first shows the shared background bitmap until pageCache loads the picture from that
 * index's URL.
 */
package com.ng.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import smc.ng.xintv.a.R;

/**
 * 图集的各页：每页一张图，翻到时才取图片
 */
class GalleryPagerAdapter extends PagerAdapter {

	private final GalleryActivity activity;

	GalleryPagerAdapter(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null pageViews counts as zero pages, so the pager stays empty until the list is set.
		return activity.pageViews == null ? 0 : activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.pageViews.get(position);
		ImageView picture = (ImageView) page.findViewById(R.id.gallery_pic);
		// pageViews and galleryPics are read with the same index, so both must hold an entry at
		// every position.
		picture.setImageBitmap(activity.background);
		activity.pageCache.load(activity.galleryPics.get(position).getUrl(), picture);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own key object, so an identity comparison matches a view to its page.
		return view == object;
	}
}
