/*
 * Supplies the rows of a search result list. Each row is inflated and sized once, with every size
 * a fraction of the screen width, and its child views are kept in a String-to-View map stored as
 * the row's tag so that recycled rows only rebind data. getView picks the user layout when type is
 * "user" and the media layout otherwise; both read the SearchInfo at the given index from the
 * shared items list. Images show a placeholder until the ImageLoader callback delivers them. The
 * image view's tag holds the requested URL, so a late callback for a recycled row is ignored. The
 * owner changes items through setItems or addItems and then calls notifyDataSetChanged so the list
 * redraws.
 */
package smc.ng.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ng.custom.util.image.ImageLoader;
import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.SearchInfo;
import smc.ng.xintv.a.R;

/**
 * 搜索结果适配器
 */
class SearchResultAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read drawables and start the publisher's home activity from a click.
	 */
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * setItems stores the caller's list itself, so a later addItems appends into that same list; a
	 * null list would make getCount throw.
	 */
	private List<SearchInfo> items;
	/**
	 * Read once in the constructor; every padding, margin and icon size below is derived from it.
	 */
	private int screenWidth;

	/** 就是当前标签对应的type */
	private String type;
	/** true，横板，false，竖板 */
	private boolean horizontal;

	/**
	 * Delegates to getSearchInfo, so an out-of-range position throws just as List.get does.
	 */
	@Override
	public Object getItem(int position) {
		return this.getSearchInfo(position);
	}

	/**
	 * items starts as an empty ArrayList, so getCount is 0 and addItems works before any setItems
	 * call.
	 */
	SearchResultAdapter(Context context, ImageLoader imageLoader, String type,
			boolean horizontal) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.type = type;
		this.horizontal = horizontal;
		this.items = new ArrayList<SearchInfo>();
		this.screenWidth = ApiHelper.getScreenWidth(context);
	}

	public void setItems(List<SearchInfo> items) {
		this.items = items;
	}

	public void addItems(List<SearchInfo> items) {
		this.items.addAll(items);
	}

	public List<SearchInfo> getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public SearchInfo getSearchInfo(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Only "user" selects the user layout; any other type, including null, gets the media
		// layout.
		if ("user".equals(this.type)) {
			return bindUserView(index, convertView);
		}
		return bindMediaView(index, convertView);
	}

	/**
	 * 绑定节目展示界面的数据
	 */
	@SuppressWarnings("unchecked")
	private View bindMediaView(int index, View convertView) {
		HashMap<String, View> holder = null;
		// A new row is inflated and sized only when there is no recycled view or it carries no
		// holder map; otherwise the saved views are reused and only the data binding below runs.
		if (convertView == null || (holder = (HashMap<String, View>) convertView.getTag()) == null) {
			convertView = View.inflate(this.context, R.layout.item_search_result, null);
			// With a width of 1080 the padding is 1080 / 37.5 = 28.8, truncated to 28.
			int padding = (int) (this.screenWidth / 37.5);
			convertView.setPadding(padding, padding, padding, padding);

			View mediaImg = convertView.findViewById(R.id.media_img);
			LinearLayout.LayoutParams mediaImgLp = (LinearLayout.LayoutParams) mediaImg.getLayoutParams();
			// With a width of 1080 the image is 345 wide (345.6 truncated) and 258 tall (345 ×
			// 0.75 = 258.75), a 4:3 frame.
			mediaImgLp.width = (int) (this.screenWidth / 3.125);
			mediaImgLp.height = (int) (mediaImgLp.width * 0.75);
			mediaImgLp.rightMargin = padding;

			TextView mediaName = (TextView) convertView.findViewById(R.id.media_name);
			mediaName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.dialogTextSize);

			// Integer division: 1080 / 25 gives 43.
			int margin = this.screenWidth / 25;
			TextView mediaAuthor = (TextView) convertView.findViewById(R.id.media_author);
			mediaAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
			RelativeLayout.LayoutParams mediaAuthorLp = (RelativeLayout.LayoutParams) mediaAuthor.getLayoutParams();
			mediaAuthorLp.topMargin = margin;

			// 播放量
			TextView watchCount = (TextView) convertView.findViewById(R.id.watch_count);
			// type and horizontal never change for an adapter, so the watch count's visibility is
			// settled once at inflation. It is shown only for "ori" rows in vertical mode.
			if ("ori".equals(this.type)) {
				watchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
				RelativeLayout.LayoutParams watchCountLp = (RelativeLayout.LayoutParams) watchCount.getLayoutParams();
				watchCountLp.topMargin = margin;
				Drawable drawable = this.context.getResources().getDrawable(R.drawable.img_media_watch_count);
				// setCompoundDrawables uses these explicit bounds rather than the drawable's own
				// size. With a width of 1080 that gives 41 × 27, since both divisions are integer
				// divisions.
				drawable.setBounds(0, 0, (int) (screenWidth / 26), (int) (this.screenWidth / 40));
				watchCount.setCompoundDrawablePadding(this.screenWidth / 75);
				watchCount.setCompoundDrawables(drawable, null, null, null);

				if (this.horizontal) {
					watchCount.setVisibility(View.GONE);
				} else {
					watchCount.setVisibility(View.VISIBLE);
				}
			} else {
				watchCount.setVisibility(View.GONE);
			}

			// These keys must match the ones read back in the binding code below.
			holder = new HashMap<String, View>();
			holder.put("mediaImg", mediaImg);
			holder.put("mediaName", mediaName);
			holder.put("mediaAuthor", mediaAuthor);
			holder.put("watchCount", watchCount);
			convertView.setTag(holder);
		}
		final SearchInfo info = this.items.get(index);

		final ImageView imageView = (ImageView) holder.get("mediaImg");
		// The cover is used by default; horizontal mode swaps in the horizontal picture.
		String imageUrl = info.getCover();
		// 如果是横版，加载横图
		if (this.horizontal)
			imageUrl = info.getHorizontalPic();
		// The resized URL goes into the tag before loading, so the callback can check that the row
		// still wants this image.
		imageView.setTag(ApiHelper.imageResizeUrl(imageUrl, ApiHelper.thumbnailSize, 0));
		// A non-null return is shown at once. A null return shows the placeholder and leaves the
		// bitmap to the listener.
		Bitmap bitmap = this.imageLoader.loadImage(imageView.getTag().toString(), 0.75, new ImageLoader.ImageLoadListener() {

			@Override
			public void imageLoaded(Bitmap bitmap, String url) {
				if (bitmap != null) {
					// Checking the tag skips a bitmap that arrives after the row was recycled for
					// another item.
					if (url.equals(imageView.getTag().toString())) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		});
		if (bitmap == null) {
			imageView.setImageResource(R.drawable.img_nodata_loading_small);
		} else {
			imageView.setImageBitmap(bitmap);
		}

		((TextView) holder.get("mediaName")).setText(info.getName());

		TextView mediaAuthor = (TextView) holder.get("mediaAuthor");
		if (this.horizontal) {
			// INVISIBLE rather than GONE keeps the author line's space in the layout.
			mediaAuthor.setVisibility(View.INVISIBLE);
			((TextView) holder.get("watchCount")).setText(String.valueOf(info.getAccessCount()));
		} else {
			mediaAuthor.setVisibility(View.VISIBLE);
			if ("ori".equals(this.type)) {
				// Only "ori" rows show the publisher and make that text open the publisher's home
				// page.
				mediaAuthor.setText("发布人"+":" + info.getUserName());
				// 为发布人设置点击事件，点击后跳转到发布人的自频道主页
				mediaAuthor.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						int selfId = AccountManager.getInstance().getUserId2();
						// The creator is parsed at click time, so a non-numeric creator throws
						// NumberFormatException then.
						int userId = Integer.parseInt(info.getCreator());

						Intent homeIntent = new Intent(context, MediaSelfHomeActivity.class);
						// visitor is false only when the publisher is the logged-in user.
						homeIntent.putExtra("visitor", selfId != userId);
						homeIntent.putExtra("media_self_id", userId);
						context.startActivity(homeIntent);
					}
				});

				((TextView) holder.get("watchCount")).setText(String.valueOf(info.getPlayCount()));
			} else {
				((TextView) holder.get("mediaAuthor")).setText(info.getDescription());
			}
		}

		return convertView;
	}

	/**
	 * 绑定用户展示界面的数据
	 */
	@SuppressWarnings("unchecked")
	private View bindUserView(int index, View convertView) {
		HashMap<String, View> holder = null;
		// This is the same reuse rule as the media rows: inflate and size only when no holder map
		// is attached.
		if (convertView == null || (holder = (HashMap<String, View>) convertView.getTag()) == null) {
			convertView = View.inflate(this.context, R.layout.item_search_result_user, null);
			int padding = (int) (this.screenWidth / 37.5);
			convertView.setPadding(padding, padding, padding, padding);

			View userPortrait = convertView.findViewById(R.id.user_portrait);
			RelativeLayout.LayoutParams userPortraitLp = (RelativeLayout.LayoutParams) userPortrait.getLayoutParams();
			// With a width of 1080 the portrait is a 187 × 187 square (1080 / 5.769 ≈ 187.2).
			userPortraitLp.width = (int) (this.screenWidth / 5.769);
			userPortraitLp.height = userPortraitLp.width;
			userPortraitLp.rightMargin = padding;

			View userCertification = convertView.findViewById(R.id.user_certification);
			RelativeLayout.LayoutParams userCertificationLp = (RelativeLayout.LayoutParams) userCertification.getLayoutParams();
			// With a width of 1080 the certification badge is a 54 × 54 square.
			userCertificationLp.width = this.screenWidth / 20;
			userCertificationLp.height = userCertificationLp.width;

			TextView userName = (TextView) convertView.findViewById(R.id.user_name);
			userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.dialogTextSize);

			TextView userSynopsis = (TextView) convertView.findViewById(R.id.user_synopsis);
			userSynopsis.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSynopsis);

			// 订阅数
			TextView subscribeCount = (TextView) convertView.findViewById(R.id.subscribe_count);
			subscribeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeCount);

			Drawable drawable = this.context.getResources().getDrawable(R.drawable.img_subscribe_count);
			// With a width of 1080 the icon is 30 × 30 (1080 × 0.028 = 30.24).
			drawable.setBounds(0, 0, (int) (this.screenWidth * 0.028), (int) (this.screenWidth * 0.028));
			subscribeCount.setCompoundDrawablePadding(this.screenWidth / 75);
			subscribeCount.setCompoundDrawables(drawable, null, null, null);

			holder = new HashMap<String, View>();
			holder.put("userPortrait", userPortrait);
			holder.put("userCertification", userCertification);
			holder.put("userName", userName);
			holder.put("userSynopsis", userSynopsis);
			holder.put("subscribeCount", subscribeCount);

			convertView.setTag(holder);
		}

		final SearchInfo info = this.items.get(index);
		// 用户头像
		if (TextUtils.isEmpty(info.getUserImg())) {
			// A null or empty portrait URL shows the default portrait. The portrait is always set
			// as the background, not as the image source.
			holder.get("userPortrait").setBackgroundResource(R.drawable.img_mediaself_portrait);
		} else {
			final ImageView portraitImage = (ImageView) holder.get("userPortrait");
			String url = info.getUserImg();
			portraitImage.setTag(ApiHelper.imageResizeUrl(url, ApiHelper.thumbnailSize, 0));
			Bitmap portrait = imageLoader.loadImage(portraitImage.getTag().toString(), new ImageLoader.ImageLoadListener() {

				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if (bitmap != null) {
						if (url.equals(portraitImage.getTag().toString())) {
							// The bitmap is wrapped with the context's resources, so the drawable
							// gets the display density.
							portraitImage.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				}
			});
			if (portrait == null) {
				portraitImage.setBackgroundResource(R.drawable.img_mediaself_portrait);
			} else {
				portraitImage.setBackgroundDrawable(new BitmapDrawable(context.getResources(), portrait));
			}
		}

		((TextView) holder.get("userName")).setText(info.getName());
		((TextView) holder.get("userSynopsis")).setText(info.getDescription());
		((TextView) holder.get("subscribeCount")).setText(info.getFollowCount() + "人订阅");

		return convertView;
	}

}
