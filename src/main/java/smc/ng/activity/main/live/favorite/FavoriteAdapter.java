/*
 * Feeds a list view with favorite entries, building each row from the live channel layout sized as
 * fractions of the screen width and showing a logo, name, VIP mark and a delete button. Rows cache
 * their child views in a HashMap stored as the view tag. Pressing delete toggles that row's
 * position in selectedPositions and turns the selection into favorite ids. It then asks
 * FavoriteManager to remove them, and on success drops the same positions from the list with
 * deleteSelected; edit mode is switched off after each attempt. The owning FavoriteFragment
 * supplies the list through setFavorites and is told to recheck its empty state when the last
 * entry goes.
 */
package smc.ng.activity.main.live.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.view.gesture.GestureQLXListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import smc.ng.data.ApiHelper;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.xintv.a.R;

/**
 * 收藏适配器
 * 
 */
public class FavoriteAdapter extends BaseAdapter {

	/** 列表展示 */
	private GestureQLXListView listView;
	/** 上下文引用 */
	private Context context;
	/** 图片加载 */
	private ImageLoader imageLoader;
	/** 图片比例 */
	private int imageType;
	/** 外部传进来的收藏 */
	public List<FavoriteInfo> favorites;
	/** 当前是否编辑状态 */
	private boolean editMode;
	/** 选中位置 */
	private ArrayList<Integer> selectedPositions;

	/** 所在Fragment */
	private FavoriteFragment fragment;


	/**
	 * Pixel sizes computed once in the constructor from screenWidth and applied to each newly
	 * inflated row.
	 */
	private int progressHeight;
	private int screenshotWidth;
	private int screenshotHeight;
	private int feeFlagSize;
	private int logoSize;
	/**
	 * Scratch references to whichever child's layout params getView is editing; the params objects
	 * are changed in place rather than replaced.
	 */
	private RelativeLayout.LayoutParams relativeParams;
	private LinearLayout.LayoutParams linearParams;
	private int screenWidth;

	public FavoriteAdapter(Context context, FavoriteFragment fragment,
			ImageLoader imageLoader, int imageType,
			GestureQLXListView listView) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.imageType = imageType;
		this.listView = listView;
		this.fragment = fragment;

		selectedPositions = new ArrayList<Integer>();
		this.screenWidth = ApiHelper.getScreenWidth(context);

		// With a 1080-pixel screen: progressHeight 10, screenshotWidth 359, screenshotHeight 269
		// (three quarters of the width), feeFlagSize 115 and logoSize 54, since each cast
		// truncates.
		this.progressHeight = (int) (screenWidth * 0.01);
		this.screenshotWidth = (int) (screenWidth * 0.333);
		this.screenshotHeight = (int) (screenshotWidth * 0.75);
		this.feeFlagSize = (int) (screenWidth / 9.375);
		this.logoSize = screenWidth / 20;
	}

	// 外部传入数据
	public void setFavorites(List<FavoriteInfo> favorites) {
		// Keeps the caller's list object itself, so deleteSelected removes entries from the
		// fragment's favoriteList as well; the fragment follows this call with setAdapter to
		// redraw.
		this.favorites = favorites;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redraws the rows; leaving edit mode also drops every selected position, so a later edit
		// session starts empty.
		notifyDataSetChanged();
		if (!editMode) {
			selectedPositions.clear();
		}
	}

	public void toggleSelection(int position) {
		// The contains check keeps each position in the list at most once; Integer.valueOf makes
		// remove match by value instead of treating the int as an index.
		if (selectedPositions.contains(position)) {
			selectedPositions.remove(Integer.valueOf(position));
		} else {
			selectedPositions.add(position);
		}
	}

	/**
	 * Returns null, not an empty array, when nothing is selected; otherwise ids follow selection
	 * order, e.g. selecting 3 then 1 gives the ids of favorites 3 and 1. Positions must still
	 * index favorites, so this has to run before deleteSelected.
	 */
	public int[] getSelectedIds() {

		// 创建数组，然后把收藏id取出来放上去
		int[] ids = null;
		if (!selectedPositions.isEmpty()) {
			int size = selectedPositions.size();
			ids = new int[size];
			for (int i = 0; i < size; i++) {
				ids[i] = favorites.get(selectedPositions.get(i)).getId();
			}
		}
		return ids;
	}

	// 删除选定位置的收藏+点击删除后的处理
	public void deleteSelected() {

		// Descending order keeps the remaining targets in place while removing by index: for
		// selections [1, 3], removing 3 then 1 works, whereas removing 1 first would shift the old
		// item 3 down to index 2.
		Collections.sort(selectedPositions, new Comparator<Integer>() {

			@Override
			public int compare(Integer lhs, Integer rhs) {
				// Positions are non-negative list indices, so the subtraction cannot overflow.
				return rhs - lhs;
			}
		});
		// 遍历所有选中收藏，然后删除
		int size = selectedPositions.size();
		for (int i = 0; i < size; i++) {
			// intValue selects List.remove(int), removing by index rather than searching for an
			// equal Integer object.
			favorites.remove(selectedPositions.get(i).intValue());
		}
		selectedPositions.clear();
		// Ends edit mode directly instead of through setEditMode; the selection is already cleared
		// just above.
		editMode = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for rows before setFavorites.
		return favorites != null ? favorites.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return getFavorite(index);
	}

	/** 收藏列表对应收藏 */
	public FavoriteInfo getFavorite(int index) {
		return favorites.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the id, so ids shift after deletions.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> holder = null;

		// Inflates and sizes a new row when there is no recycled view or the recycled one carries
		// no holder map; otherwise the cached children are reused and only the content below is
		// rebound.
		if ((convertView == null)
				|| ((holder = (HashMap<String, Object>) convertView.getTag()) == null)) {
			convertView = View.inflate(context, R.layout.item_live_channel, null);

			// Screenshot, fee flag, next-program row and progress bar are given sizes but hidden
			// with GONE, so only the logo, name, VIP mark and buttons show.
			View screenshotView = convertView.findViewById(R.id.screenshot);
			relativeParams = (RelativeLayout.LayoutParams) screenshotView.getLayoutParams();
			relativeParams.width = screenshotWidth;
			relativeParams.height = screenshotHeight;
			screenshotView.setVisibility(View.GONE);

			View divLineView = convertView.findViewById(R.id.divider_line);
			relativeParams = (RelativeLayout.LayoutParams) divLineView.getLayoutParams();
			relativeParams.setMargins((int) (screenWidth * 0.04), 0, 0, 0);

			View feeFlagView = convertView.findViewById(R.id.fee_flag);
			relativeParams = (RelativeLayout.LayoutParams) feeFlagView.getLayoutParams();
			relativeParams.width = feeFlagSize;
			relativeParams.height = feeFlagSize;
			feeFlagView.setVisibility(View.GONE);

			View rightPanel = convertView.findViewById(R.id.right_panel);
			relativeParams = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
			relativeParams.height = (int) (screenshotHeight * 0.85);
			relativeParams.setMargins((int) (screenWidth * 0.035), 0, 20, 0);

			View channelLayoutView = rightPanel.findViewById(R.id.channel_layout);
			linearParams = (LinearLayout.LayoutParams) channelLayoutView.getLayoutParams();
			linearParams.height = logoSize;
			linearParams.setMargins((int) (screenWidth * 0.01), 0, 0, 0);

			View logoView = rightPanel.findViewById(R.id.logo);
			linearParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
			linearParams.width = logoSize;
			linearParams.height = logoSize;
			linearParams.setMargins((int) (screenWidth * 0.01), 0, 0, 0);

			View vipView = rightPanel.findViewById(R.id.vip_iv);
			linearParams = (LinearLayout.LayoutParams) vipView.getLayoutParams();
			linearParams.width = (int)(screenWidth * 0.05);
			linearParams.height = (int)(screenWidth * 0.03);

			View nextLayoutView = rightPanel.findViewById(R.id.next_layout);
			linearParams = (LinearLayout.LayoutParams) nextLayoutView.getLayoutParams();
			linearParams.height = logoSize;
			linearParams.setMargins((int) (screenWidth * 0.01), 0, 0, 0);
			nextLayoutView.setVisibility(View.GONE);

			TextView cancel = (TextView) convertView.findViewById(R.id.collect_live_btn);
			cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.dialogTextSize);
			cancel.getLayoutParams().width = (int) (screenWidth / 6.85);
			cancel.getLayoutParams().height = (int) (screenWidth / 14.75);
			cancel.setGravity(Gravity.CENTER);
			cancel.setText("删除");

			TextView program = (TextView) convertView.findViewById(R.id.program_live_btn);
			program.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.dialogTextSize);
			program.getLayoutParams().width = (int) (screenWidth / 6.85);
			program.getLayoutParams().height = (int) (screenWidth / 14.75);
			program.setGravity(Gravity.CENTER);
			// INVISIBLE, unlike GONE, keeps the program button's space in the layout.
			program.setVisibility(View.INVISIBLE);

			View propressView = rightPanel.findViewById(R.id.propress);
			propressView.setVisibility(View.GONE);
			// Replaces the progress view's params with full width and progressHeight, e.g. 10
			// pixels on a 1080-pixel screen.
			propressView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					progressHeight));

			TextView channelName = (TextView) rightPanel.findViewById(R.id.channel_name);
			channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.textSizeSp);
			linearParams = (LinearLayout.LayoutParams) channelName.getLayoutParams();
			linearParams.setMargins((int) (screenWidth * 0.01), 0, (int) (screenWidth * 0.008), 0);

			TextView nowTime = (TextView) rightPanel.findViewById(R.id.now_time);
			nowTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.textSizeHint);

			TextView nowName = (TextView) rightPanel.findViewById(R.id.now_name);
			nowName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.textSizeHint);

			TextView nextTime = (TextView) rightPanel.findViewById(R.id.next_time);
			nextTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.textSizeHint);
			linearParams = (LinearLayout.LayoutParams) nextTime.getLayoutParams();
			linearParams.setMargins((int) (screenWidth * 0.01), (int) (screenWidth * 0.01), 0,
					(int) (screenWidth * 0.008));

			TextView nextName = (TextView) rightPanel.findViewById(R.id.next_name);
			nextName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApiHelper.textSizeHint);
			linearParams = (LinearLayout.LayoutParams) nextName.getLayoutParams();
			linearParams.setMargins((int) (screenWidth * 0.01), (int) (screenWidth * 0.01), 0,
					(int) (screenWidth * 0.008));

			// Only the children rebound per position are cached; these keys must match the get
			// calls below.
			holder = new HashMap<String, Object>();
			holder.put("logo", logoView);
			holder.put("channel_name", channelName);
			holder.put("collect_live_btn", cancel);
			holder.put("program_live_btn", program);
			holder.put("vip_iv", vipView);
			convertView.setTag(holder);
		}
		// Content binding runs for both new and recycled rows.
		FavoriteInfo channel = favorites.get(position);
		final ImageView logo = (ImageView) holder.get("logo");
		// 图片加载
		if (imageType != 2) {
			// The request URL is stored as the logo's tag; the listener compares against it, so a
			// bitmap arriving after the row was rebound to another item is dropped.
			logo.setTag(ApiHelper.imageResizeUrl(channel.getContentImg(),ApiHelper.posterSize, 0));
			// imageType 1 asks for a 1.0 ratio and any other value besides 2 for 0.75; a null
			// return from the loader puts the placeholder drawable in place.
			if (this.imageLoader.loadScaledImage(logo.getTag().toString(), (1 == imageType ? 1.0d : 0.75d), new ImageLoader.ImageLoadListener() {
						@Override
						public void imageLoaded(Bitmap bitmap, String url) {
							if ((bitmap != null)&& url.equals(logo.getTag().toString()))
								logo.setImageBitmap(bitmap);
						}
					}) == null) {
				logo.setImageResource(R.drawable.img_nodata_loading_small);
			}
		} else{// imageType == 2
			// imageType 2, which FavoriteFragment passes, builds the URL with withDimensions and
			// loads without a ratio; the same tag check and placeholder apply.
			logo.setTag(ApiHelper.withDimensions(channel.getContentImg(), ApiHelper.posterSize, 0));
			if (this.imageLoader.loadImage(logo.getTag().toString(), new ImageLoader.ImageLoadListener() {
						@Override
						public void imageLoaded(Bitmap bitmap, String url) {
							if ((bitmap != null)&& url.equals(logo.getTag().toString()))
								logo.setImageBitmap(bitmap);
						}
					}) == null) {
				logo.setImageResource(R.drawable.img_nodata_loading_small);
			}
		}
		ImageView ivVip = (ImageView) holder.get("vip_iv");
		// The VIP icon shows only for feeFlag 1; both branches set visibility because a recycled
		// row would otherwise keep the previous item's state.
		if (channel.getFeeFlag() == 1) {
			ivVip.setVisibility(View.VISIBLE);
		} else {
			ivVip.setVisibility(View.GONE);
		}
		((TextView) holder.get("channel_name")).setText(channel.getContentName());
		View tv=((View) holder.get("collect_live_btn"));
		// A new listener is set on each bind, so the captured position matches the row's current
		// item.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 多选，然后删除选中收藏，更新数据，
				toggleSelection(position);
				int[] array = getSelectedIds();
				if (array == null || array.length == 0) {
					setEditMode(false);
					return;
				}
				FavoriteManager.getInstance().removeFavorites(context,new ValueCallback<Boolean, Void>() {

							@Override
							public void onCallBack(Boolean success, Void nil) {
								// The list changes only after the removal succeeds, and
								// deleteSelected runs while selectedPositions still holds the
								// positions that produced the ids.
								if (success) {
									deleteSelected();
									Toast.makeText(context, "删除收藏成功！", Toast.LENGTH_LONG).show();
									if (getCount() == 0) {
										fragment.updateEmptyState();
									}
								} else {
									Toast.makeText(context, "删除收藏失败！", Toast.LENGTH_LONG).show();
								}
								// Runs after success and failure alike; after a failure it also
								// discards the selection.
								setEditMode(false);
							}
						}, array);
			}
		});
		return convertView;
	}
}
