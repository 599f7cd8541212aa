/*
 * Binds play records from PlayRecordStore to list rows and tracks which rows are selected for
 * deletion. The list comes from the store in the constructor and is replaced on reload; the
 * selection is a list of positions into that list, so getSelectedItems has to be read before
 * deleteSelected removes rows and clears it. In edit mode each row shows a check image and a tap
 * on the row toggles its position; in browse mode the image is hidden and taps go to the list's
 * own item handler. Rows cache their child views in a tag map, load the poster asynchronously
 * keyed by URL, and show name, watch time, an episode line for some content types and a watched
 * percentage.
 */
package smc.ng.activity.my.play_record;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.custom.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import smc.ng.data.ApiHelper;
import smc.ng.data.local.PlayRecordStore;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.xintv.a.R;

/**
 * 播放记录适配器
 */
public class PlayRecordAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;

	/**
	 * 数据
	 */
	private List<PlayRecordInfo> records;

	/**
	 * 是否是编辑模式
	 */
	private boolean editMode;

	/**
	 * 选中的Item的Position的集合
	 */
	private ArrayList<Integer> selectedPositions;

	/**
	 * 播放记录适配器
	 */
	public PlayRecordAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// deleteSelected removes entries from this list in place, so the adapter works on whatever
		// list loadAll returns.
		this.records = PlayRecordStore.getInstance().loadAll();
		selectedPositions = new ArrayList<Integer>();
	}

	/**
	 * 重新加载
	 */
	public void reload() {
		records = PlayRecordStore.getInstance().loadAll();
		notifyDataSetChanged();
	}

	/**
	 * 是否是编辑模式
	 */
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 设置编辑模式
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * 获取选中的记录
	 */
	public ArrayList<PlayRecordInfo> getSelectedItems() {
		// Returns null, not an empty list, when nothing is selected; callers test for both.
		if (selectedPositions.isEmpty()) {
			return null;
		} else {
			ArrayList<PlayRecordInfo> list = new ArrayList<PlayRecordInfo>();
			for (Integer p : selectedPositions) {
				// Each stored position indexes the current records list, in the order rows were
				// tapped.
				list.add(records.get(p));
			}
			return list;
		}
	}

	/**
	 * 删除选中的记录
	 */
	public void deleteSelected() {
		// 按位置从大到小排序，保证删除时下标不受影响
		Collections.sort(selectedPositions, new Comparator<Integer>() {

			@Override
			public int compare(Integer lhs, Integer rhs) {
				return compareDescending(lhs, rhs);
			}

			public int compareDescending(Integer left, Integer right) {
				// right - left sorts descending, e.g. [1, 4, 2] becomes [4, 2, 1]; removing 4,
				// then 2, then 1 never shifts an index still to be removed, while removing 1 first
				// would move rows 2 and 4 down by one.
				return right - left;
			}
		});
		// 删除
		int count = selectedPositions.size();
		for (int i = 0; i < count; i++) {
			// intValue() selects List.remove(int), removal by index; passing the Integer would
			// call remove(Object) and look for an equal element instead.
			records.remove(selectedPositions.get(i).intValue());
		}
		selectedPositions.clear();
		editMode = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public PlayRecordInfo getRecord(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows above are deleted.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View itemView, ViewGroup parent) {
		// Only views inflated by this method carry the map tag; with no recycled view or no tag, a
		// new row is inflated and set up.
		HashMap<String, View> views = (HashMap<String, View>) (itemView != null ? itemView
				.getTag() : null);
		if (views == null) {
			itemView = View.inflate(context, R.layout.item_play_record, null);
			itemView.setPadding(20, 20, 20, 20);

			// 选择按钮
			View btnDelete = itemView.findViewById(R.id.btn_delete);
			btnDelete.setPadding(0, 0, 20, 0);

			// 文字
			LinearLayout.LayoutParams textPanelLp = (LinearLayout.LayoutParams) itemView
					.findViewById(R.id.text_panel).getLayoutParams();
			textPanelLp.leftMargin = 30;
			TextView tvName = (TextView) itemView.findViewById(R.id.name);
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.textSizeSp);
			TextView tvWatchTime = (TextView) itemView
					.findViewById(R.id.watch_time);
			tvWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.subTextSizeSp);
			TextView tvSeriesProgress = (TextView) itemView
					.findViewById(R.id.series_progress);
			tvSeriesProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.subTextSizeSp);
			TextView tvProgress = (TextView) itemView
					.findViewById(R.id.video_progress);
			tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.subTextSizeSp);

			// 角标
			ImageView vipIv = (ImageView) itemView.findViewById(R.id.vip);
			((RelativeLayout.LayoutParams) vipIv.getLayoutParams()).setMargins(
					5, 5, 5, 0);

			views = new HashMap<String, View>();
			views.put("btnDelete", btnDelete);
			views.put("img", itemView.findViewById(R.id.img));
			views.put("name", tvName);
			views.put("watchTime", tvWatchTime);
			views.put("seriesProgress", tvSeriesProgress);
			views.put("videoProgress", tvProgress);
			views.put("vip_iv", vipIv);
			// Keeping the child views in the tag lets recycled rows skip findViewById on every
			// bind.
			itemView.setTag(views);
		}

		// 点击动作
		final ImageView btnDelete = (ImageView) views.get("btnDelete");
		// 编辑模式
		if (editMode) {
			if (btnDelete.getVisibility() != View.VISIBLE) {
				btnDelete.setVisibility(View.VISIBLE);
			}
			// The icon is chosen from the selection on every bind because a recycled row may still
			// show another position's state.
			if (selectedPositions.contains(position)) {
				btnDelete.setImageResource(R.drawable.my_choose);
			} else {
				btnDelete.setImageResource(R.drawable.my_choose_2);
			}
			// A fresh listener per bind captures this position and this row's image; a tap toggles
			// the position and swaps the icon directly, with no notifyDataSetChanged.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedPositions.contains(position)) {
						btnDelete.setImageResource(R.drawable.my_choose_2);
						selectedPositions
								.remove(Integer.valueOf(position));
					} else {
						btnDelete.setImageResource(R.drawable.my_choose);
						selectedPositions.add(Integer.valueOf(position));
					}
				}
			});
		}
		// 非编辑模式
		else {
			if (btnDelete.getVisibility() == View.VISIBLE) {
				btnDelete.setVisibility(View.GONE);
			}
			// setOnClickListener made the row clickable in edit mode; turning that off lets taps
			// reach the list's item-click handler again instead of the old toggle listener.
			itemView.setClickable(false);
		}

		PlayRecordInfo info = records.get(position);

		ImageView vipIv = (ImageView) views.get("vip_iv");
		// 免费
		if (info.getFeeFlag() == 0) {
			vipIv.setVisibility(View.GONE);
		}
		// 收费
		else {
			vipIv.setVisibility(View.VISIBLE);
		}

		// 图像
		final ImageView posterView = (ImageView) views.get("img");
		// The resized poster URL is stored in the tag before loading so the callback can tell
		// whether the row still shows this record.
		posterView.setTag(ApiHelper.imageResizeUrl(info.getPoster(),
				ApiHelper.posterSize, 0));
		// 加载图片
		Bitmap posterBitmap = imageLoader.loadImage(posterView.getTag()
				.toString(), 0.75, new ImageLoader.ImageLoadListener() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				// A recycled row may have been rebound to another record by the time the image
				// arrives; only a matching tag gets the bitmap.
				if (bitmap != null
						&& imageUrl.equals(posterView.getTag().toString())) {
					posterView.setImageBitmap(bitmap);
				}
			}
		});
		// Null means no bitmap yet; the placeholder stays until the listener delivers one. A
		// cached bitmap comes back at once, without the listener.
		if (posterBitmap == null) {
			posterView.setImageResource(R.drawable.img_nodata_loading_small);
		} else {
			posterView.setImageBitmap(posterBitmap);
		}

		// 文字
		((TextView) views.get("name")).setText(info.getName()); // 名称
		((TextView) views.get("watchTime")).setText(ApiHelper.dateTimeFormat
				.format(new Date(info.getWatchTime()))); // 观看时间
		// 剧集
		TextView seriesTv = (TextView) views.get("seriesProgress");
		// Content types 3 and 115 show an episode line; every other type hides it.
		switch (info.getContentType()) {
		case 3:
		case 115:
			try {
				// A numeric series name is shown after the title as a number, e.g. "05" gives
				// "Name   5"; a non-numeric one makes parseInt throw and the raw series name is
				// shown alone.
				seriesTv.setText(info.getName() + "   "
						+ Integer.parseInt(info.getSeriesName()));
			} catch (Exception ex) {
				seriesTv.setText(info.getSeriesName());
			}
			seriesTv.setVisibility(View.VISIBLE);
			break;
		default:
			seriesTv.setVisibility(View.GONE);
			break;
		}
		// 观看进度
		if (info.isComplete()) {
			((TextView) views.get("videoProgress")).setText("已看完");
		} else {
			// Watched share is truncated to a whole percent, e.g. 900 of 3600 gives 25; 20 of 3600
			// gives 0.55, truncated to 0 and shown as 1%. A video duration of 0 makes the double
			// division yield Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
			// 0.
			int progress = (int) (info.getWatchDuration() * 1.0
					/ info.getVideoDuration() * 100);
			((TextView) views.get("videoProgress")).setText("已观看"
					+ (progress == 0 ? 1 : progress) + "%");
		}
		return itemView;
	}
}
