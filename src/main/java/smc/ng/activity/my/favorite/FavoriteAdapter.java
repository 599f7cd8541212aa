package smc.ng.activity.my.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.custom.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.xintv.a.R;

/**
 * 收藏的格子：海报与名称；编辑时点格子勾选，勾选的可以删除
 */
class FavoriteAdapter extends BaseAdapter {

	private final Context context;
	private final ImageLoader imageLoader;
	private List<FavoriteInfo> items = new ArrayList<FavoriteInfo>();
	private final Set<FavoriteInfo> selected = new HashSet<FavoriteInfo>();
	private boolean editMode;

	FavoriteAdapter(Context context, FavoriteFragment fragment, ImageLoader imageLoader, int mode) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	void setItems(List<FavoriteInfo> items) {
		this.items = items != null ? items : new ArrayList<FavoriteInfo>();
		selected.clear();
		notifyDataSetChanged();
	}

	boolean isEditMode() {
		return editMode;
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		selected.clear();
		notifyDataSetChanged();
	}

	void toggleSelection(int position, ImageView mark) {
		FavoriteInfo item = items.get(position);
		if (!selected.remove(item)) {
			selected.add(item);
		}
		mark.setImageResource(selected.contains(item) ? R.drawable.my_choose : R.drawable.my_choose_2);
	}

	FavoriteInfo getFavoriteInfo(int position) {
		return items.get(position);
	}

	int[] getSelectedIds() {
		int[] ids = new int[selected.size()];
		int i = 0;
		for (FavoriteInfo item : selected) {
			ids[i++] = item.getId();
		}
		return ids;
	}

	void removeSelected() {
		for (Iterator<FavoriteInfo> it = items.iterator(); it.hasNext();) {
			if (selected.contains(it.next())) {
				it.remove();
			}
		}
		selected.clear();
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : View.inflate(context, R.layout.item_favorite, null);
		FavoriteInfo item = items.get(position);
		((TextView) cell.findViewById(R.id.name)).setText(item.getContentName());
		ImageView mark = (ImageView) cell.findViewById(R.id.btn_delete);
		mark.setVisibility(editMode ? View.VISIBLE : View.GONE);
		mark.setImageResource(selected.contains(item) ? R.drawable.my_choose : R.drawable.my_choose_2);
		final ImageView poster = (ImageView) cell.findViewById(R.id.img);
		poster.setTag(item.getContentImg());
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
