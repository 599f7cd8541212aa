/*
 * Grid adapter for favorites, built on SelectableAdapter. Each cell shows the content name and
 * poster and, in edit mode, a check mark whose image follows the checked set. toggleSelection
 * takes the cell's mark view so it can update the image at once instead of redrawing the whole
 * grid.
 */
package smc.ng.activity.my.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.custom.util.image.ImageLoader;

import smc.ng.activity.my.SelectableAdapter;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.xintv.a.R;

/**
 * 收藏的格子：海报与名称；编辑时点格子勾选，勾选的可以删除
 */
class FavoriteAdapter extends SelectableAdapter<FavoriteInfo> {

	private final Context context;
	private final ImageLoader imageLoader;

	FavoriteAdapter(Context context, FavoriteFragment fragment, ImageLoader imageLoader, int mode) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	@Override
	protected int idOf(FavoriteInfo item) {
		return item.getId();
	}

	void toggleSelection(int position, ImageView mark) {
		// toggle returns the new state: my_choose marks a checked item and my_choose_2 an
		// unchecked one, matching getView.
		mark.setImageResource(toggle(items.get(position)) ? R.drawable.my_choose : R.drawable.my_choose_2);
	}

	FavoriteInfo getFavoriteInfo(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused; a new one is inflated only when none is given.
		View cell = convertView != null ? convertView : View.inflate(context, R.layout.item_favorite, null);
		FavoriteInfo item = items.get(position);
		((TextView) cell.findViewById(R.id.name)).setText(item.getContentName());
		ImageView mark = (ImageView) cell.findViewById(R.id.btn_delete);
		mark.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
		mark.setImageResource(selected.contains(item) ? R.drawable.my_choose : R.drawable.my_choose_2);
		final ImageView poster = (ImageView) cell.findViewById(R.id.img);
		// The URL is tagged on the view before loading. If a recycled cell was showing poster A
		// and now shows B, A's late bitmap fails the tag check and is dropped.
		poster.setTag(item.getContentImg());
		// Whatever loadImage returns at once is shown first; the listener may replace it when the
		// bitmap arrives.
		poster.setImageBitmap(imageLoader.loadImage(item.getContentImg(), new ImageLoader.ImageLoadListener() {
			@Override
			public void imageLoaded(Bitmap bitmap, String url) {
				if (bitmap != null && url.equals(poster.getTag())) {
					poster.setImageBitmap(bitmap);
				}
			}
		}));
		return cell;
	}
}
