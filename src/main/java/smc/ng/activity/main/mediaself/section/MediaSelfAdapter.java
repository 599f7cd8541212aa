/*
 * Feeds a list view with rows in four layouts, picked from each item's type code, and handles
 * every tap on them. getView routes to one builder per layout; each builder inflates a row only
 * when the recycled view has no tag map, fills that map through _bindCommonViews, then binds data
 * and ends in _bindUserInfo for the shared header and action bar. Image callbacks compare their
 * url with a tag on a row view, so a recycled row ignores results meant for an earlier item. One
 * listener serves all clickable views and finds its item through an Integer position tag set at
 * bind time.
 */
package smc.ng.activity.main.mediaself.section;

import android.app.Activity;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.share.ShareActivity;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.view.gesture.GestureQLXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.activity.main.mediaself.home.edit.MediaSelfActionActivity;
import smc.ng.activity.photo.DownloadActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.PraiseStore;
import smc.ng.data.pojo.MediaSelfContent;
import smc.ng.data.pojo.ShareInfo;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.player.concise.ConcisePlayerController;
import smc.ng.xintv.a.R;

public class MediaSelfAdapter extends BaseAdapter {

	/**
	 * Host screen, used to inflate rows, read resources and start every screen opened from a tap.
	 */
	private final Activity activity;
	/**
	 * When true, the per-row action button gets no click listener or sizing, and the status label
	 * stays untouched.
	 */
	private final boolean readOnly;
	private final ImageLoader imageLoader;
	private final ConcisePlayerController player;
	/**
	 * Backing list; setContents stores the caller's list itself, so appendContents later adds into
	 * that same list.
	 */
	private List<MediaSelfContent> contents;
	private final int screenWidth, screenHeight;
	/**
	 * Derived once in the constructor; rows rely on these being fixed for the adapter's lifetime.
	 */
	private final int contentWidth, imageHeight;
	/**
	 * Kept as a double so praise and comment icons can scale it by 1.025 before truncating to
	 * pixels.
	 */
	private final double iconSize;
	private final int avatarSize;

	/**
	 * When false, every row shows placeholder images and starts no loads.
	 */
	private boolean loadImages;
	/**
	 * True unless the host is exactly MediaSelfHomeActivity; gates portrait taps and the status
	 * label.
	 */
	private final boolean notHomePage;

	public MediaSelfAdapter(Activity activity, boolean readOnly, ImageLoader imageLoader, ConcisePlayerController player) {
		this.activity = activity;
		this.readOnly = readOnly;
		this.imageLoader = imageLoader;
		this.player = player;
		this.contents = new ArrayList<MediaSelfContent>();

		// Example with a 1080-pixel-wide screen: contentWidth 1040 (20 px margin each side,
		// matching the row margins), imageHeight 780, iconSize 43.2, avatarSize 108.
		screenWidth = ApiHelper.getScreenWidth(activity);
		screenHeight = ApiHelper.getScreenHeight(activity);
		contentWidth = screenWidth - 40;
		imageHeight = (int) (contentWidth * 0.75);
		iconSize = screenWidth * 0.04;
		avatarSize = screenWidth / 10;

		loadImages = true;
		// Compares fully qualified class names, so a subclass of the home activity still counts as
		// not the home page.
		notHomePage = !activity.getClass().getName().equals(MediaSelfHomeActivity.class.getName());
	}

	/**
	 * Neither this method nor appendContents notifies observers; the list redraws only after the
	 * caller calls notifyDataSetChanged.
	 */
	public void setContents(List<MediaSelfContent> contents) {
		this.contents = contents;
	}

	public void appendContents(List<MediaSelfContent> contents) {
		this.contents.addAll(contents);
	}

	/**
	 * Affects rows bound after this call; rows already on screen keep their current images until
	 * rebound.
	 */
	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return getContent(position);
	}

	public MediaSelfContent getContent(int index) {
		return contents.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps type code 1111 to 1, 1112 to 2, 3 to 3 and any other code to 0; for example code 7
	 * yields 0 and gets the media layout.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		switch (contents.get(position).getType()) {
		case 1111:
			type = 1;
			break;
		case 1112:
			type = 2;
			break;
		case 3:
			type = 3;
			break;
		}
		return type;
	}

	/**
	 * Must stay one above the largest value getItemViewType returns, so the list recycles each row
	 * only into a row of the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * View type 3 reaches the default branch, so the album builder also catches any value added to
	 * getItemViewType without a case here.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			view = buildMediaView(position, view, parent);
			break;
		case 1:
			view = buildArticleView(position, view);
			break;
		case 2:
			view = buildNewspaperView(position, view);
			break;
		default:
			view = buildAlbumView(position, view);
			break;
		}
		return view;
	}

	/**
	 * Builds the row with a poster and a start button that hands playback to the shared player for
	 * this row's slot in the list.
	 */
	@SuppressWarnings("unchecked")
	private View buildMediaView(final int position, View view, final ViewGroup parent) {
		HashMap<String, View> cache = null;
		// A recycled view without a tag map is treated like no view and a fresh row is inflated;
		// the assignment inside the condition is what fills cache otherwise.
		if ((view == null) || ((cache = (HashMap<String, View>) view.getTag()) == null)) {
			view = View.inflate(activity, R.layout.item_media_self_home_media, null);

			View layout = view.findViewById(R.id.content);
			((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(20, 0, 20, 0);
			TextView describe = (TextView) layout.findViewById(R.id.describe);
			describe.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.contentTextSize);
			((LinearLayout.LayoutParams) describe.getLayoutParams()).setMargins(0, 40, 0, 30);
			View btnStart = layout.findViewById(R.id.btn_start);
			// the start button carries the player container as its tag
			btnStart.setTag(layout.findViewById(R.id.screen_parent));

			cache = new HashMap<String, View>();
			_bindCommonViews(view, cache);
			cache.put("describe", describe);
			cache.put("videoPoster", view.findViewById(R.id.video_poster));
			cache.put("btnStart", btnStart);

			view.setTag(cache);
		}

		MediaSelfContent content = contents.get(position);

		final ImageView poster = (ImageView) cache.get("videoPoster");
		// The placeholder also resets a recycled poster that still shows the previous item's
		// image.
		if (!loadImages || TextUtils.isEmpty(content.getVisitPath())) {
			poster.setImageResource(R.drawable.img_nodata_loading_small);
		} else {
			// The poster's tag holds the resized url; the callback below checks it so a late load
			// for a former item is dropped.
			poster.setTag(ApiHelper.imageResizeUrl(content.getVisitPath(), ApiHelper.posterImageSize, 0));
			// 0.5625 is the 16:9 height-to-width ratio passed to the loader; the callback also
			// rechecks loadImages, which may have turned false since the request.
			Bitmap bitmap = imageLoader.loadImageWithRatio(poster.getTag().toString(), 0.5625, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if (loadImages && (bitmap != null) && url.equals(poster.getTag().toString())) {
						poster.setImageBitmap(bitmap);
					}
				}
			});
			// A null result means the image is not ready yet, so the placeholder shows until the
			// callback arrives.
			if (bitmap == null) {
				poster.setImageResource(R.drawable.img_nodata_loading_small);
			}
		}

		((TextView) cache.get("describe")).setText(content.getName());
		final View btnStart = cache.get("btnStart");
		// Only status 1 gets a click listener; for other statuses the button is hidden but keeps
		// whatever listener a recycled row had.
		if (1 == content.getStatus()) {
			// The button is only made visible when the player can play; a button hidden by an
			// earlier tap stays hidden until then.
			if (player.canPlay() && (btnStart.getVisibility() != View.VISIBLE)) {
				btnStart.setVisibility(View.VISIBLE);
			}

			btnStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					view.setVisibility(View.INVISIBLE);
					MediaSelfContent content = contents.get(position);
					// The parent passed to getView must be a GestureQLXListView, or this cast
					// fails on the first tap.
					player.play(position, (View) view.getTag(), (GestureQLXListView) parent, 0, content.getId(), content.getType());
				}
			});
		} else if (btnStart.getVisibility() == View.VISIBLE) {
			btnStart.setVisibility(View.INVISIBLE);
		}

		_bindUserInfo(cache, position, content);

		return view;
	}

	/**
	 * Builds a text-only row: the shared header and action bar plus the item's description.
	 */
	@SuppressWarnings("unchecked")
	private View buildArticleView(int position, View view) {
		HashMap<String, View> cache = null;
		if ((view == null) || ((cache = (HashMap<String, View>) view.getTag()) == null)) {
			view = View.inflate(activity, R.layout.item_media_self_home_article, null);

			TextView describe = (TextView) view.findViewById(R.id.describe);
			describe.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.contentTextSize);
			((LinearLayout.LayoutParams) describe.getLayoutParams()).setMargins(20, 20, 20, 30);

			cache = new HashMap<String, View>();
			_bindCommonViews(view, cache);
			cache.put("describe", describe);

			view.setTag(cache);
		}

		MediaSelfContent content = contents.get(position);

		((TextView) cache.get("describe")).setText(content.getDescription());
		_bindUserInfo(cache, position, content);

		return view;
	}

	/**
	 * Builds an image row whose height follows the image's stored scale, with a badge for oversize
	 * images and a tap that opens the photo screen.
	 */
	@SuppressWarnings("unchecked")
	private View buildNewspaperView(final int position, View view) {
		HashMap<String, View> cache = null;
		if ((view == null) || ((cache = (HashMap<String, View>) view.getTag()) == null)) {
			view = View.inflate(activity, R.layout.item_media_self_home_spaper, null);

			View layout = view.findViewById(R.id.content);
			((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(20, 0, 20, 0);
			View imgType = layout.findViewById(R.id.img_type);
			// With a 1080-pixel screen the badge is 51 px high (51.84 truncated) and 93 px wide
			// (51 times 1.8333 is 93.5, truncated).
			imgType.getLayoutParams().height = (int) (screenWidth * 0.048);
			imgType.getLayoutParams().width = (int) (imgType.getLayoutParams().height * 1.8333);
			TextView describe = (TextView) view.findViewById(R.id.describe);
			describe.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.contentTextSize);
			((LinearLayout.LayoutParams) describe.getLayoutParams()).setMargins(20, 20, 20, 30);

			cache = new HashMap<String, View>();
			_bindCommonViews(view, cache);
			cache.put("img", layout.findViewById(R.id.img));
			cache.put("imgType", imgType);
			cache.put("describe", describe);

			view.setTag(cache);
		}

		MediaSelfContent content = contents.get(position);

		final TextView describe = (TextView) cache.get("describe");
		// An empty description collapses the text with GONE so it takes no space; a recycled row
		// is made visible again before its text is set.
		if (TextUtils.isEmpty(content.getDescription())) {
			if (describe.getVisibility() == View.VISIBLE) {
				describe.setVisibility(View.GONE);
			}
		} else {
			if (describe.getVisibility() != View.VISIBLE) {
				describe.setVisibility(View.VISIBLE);
			}
			describe.setText(content.getDescription());
		}

		final ImageView image = (ImageView) cache.get("img");
		// The tap listener reads this Integer to find the item, so the tag must be set on every
		// bind, not only at inflation.
		image.setTag(Integer.valueOf(position));
		image.setOnClickListener(contentClickListener);
		// Images wider than 4000 or taller than the screen get the fixed 3:4 height and show the
		// badge; otherwise height is contentWidth times the stored scale, e.g. 1040 × 0.5 = 520
		// px.
		if ((content.getDpFileWidth() > 4000) || (content.getDpFileHeight() > screenHeight)) {
			image.getLayoutParams().height = imageHeight;
			((View) cache.get("imgType")).setVisibility(View.VISIBLE);
		} else {
			image.getLayoutParams().height = (int) (contentWidth * content.getDpFileScale());
			((View) cache.get("imgType")).setVisibility(View.INVISIBLE);
		}
		image.setLayoutParams(image.getLayoutParams());
		// FIT_CENTER suits the placeholder; the load callback switches to CENTER_CROP once the
		// real bitmap arrives, so this line resets a recycled row.
		image.setScaleType(ScaleType.FIT_CENTER);

		if (!loadImages || TextUtils.isEmpty(content.getVisitPath())) {
			image.setImageResource(R.drawable.img_nodata_loading_small);
		} else {
			// the image tag holds the position, so the description keeps the image url
			describe.setTag(content.getVisitPath());
			// The requested size is the row's width and the height just chosen, so the bitmap is
			// decoded at the size it is shown.
			Bitmap bitmap = imageLoader.loadImageWithSize(describe.getTag().toString(), contentWidth, image.getLayoutParams().height, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if ((bitmap != null) && url.equals(describe.getTag().toString())) {
						image.setScaleType(ScaleType.CENTER_CROP);
						image.setImageBitmap(bitmap);
					}
				}
			});
			if (bitmap == null) {
				image.setImageResource(R.drawable.img_nodata_loading_small);
			}
		}
		_bindUserInfo(cache, position, content);

		return view;
	}

	/**
	 * Builds the row for view type 3 from the album name and cover path, not from the fields the
	 * other layouts read.
	 */
	@SuppressWarnings("unchecked")
	private View buildAlbumView(int position, View view) {
		HashMap<String, View> cache = null;
		if ((view == null) || ((cache = (HashMap<String, View>) view.getTag()) == null)) {
			view = View.inflate(activity, R.layout.item_media_self_home_album, null);

			View img = view.findViewById(R.id.img);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
			params.width = contentWidth;
			// Fixed 3:4 box; with a 1080-pixel screen the cover is 1040 × 780 px.
			params.height = (int) (params.width * 0.75);
			params.setMargins(20, 0, 20, 0);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.contentTextSize);
			((LinearLayout.LayoutParams) name.getLayoutParams()).setMargins(20, 20, 20, 30);
			view.findViewById(R.id.divider).getLayoutParams().height = 20;

			cache = new HashMap<String, View>();
			_bindCommonViews(view, cache);
			cache.put("img", img);
			cache.put("name", name);

			view.setTag(cache);
		}

		MediaSelfContent content = contents.get(position);

		((TextView) cache.get("name")).setText(content.getAlbumname());
		final ImageView image = (ImageView) cache.get("img");
		if (!loadImages || TextUtils.isEmpty(content.getImgpath())) {
			image.setImageResource(R.drawable.img_nodata_loading_small);
		} else {
			// Same stale-load check as the poster: the callback only applies a bitmap whose url
			// still matches this tag.
			image.setTag(ApiHelper.imageResizeUrl(content.getImgpath(), ApiHelper.posterImageSize, 0));
			Bitmap bitmap = imageLoader.loadImageWithRatio(image.getTag().toString(), 0.75, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if ((bitmap != null) && url.equals(image.getTag().toString())) {
						image.setImageBitmap(bitmap);
					}
				}
			});
			if (bitmap == null) {
				image.setImageResource(R.drawable.img_nodata_loading_small);
			}
		}
		_bindUserInfo(cache, position, content);

		return view;
	}

	/**
	 * Sizes and stores the header and action-bar views that every layout shares, and attaches the
	 * shared listener to the tappable ones.
	 */
	private void _bindCommonViews(View view, HashMap<String, View> cache) {
		View top = view.findViewById(R.id.top);
		top.setPadding(20, 20, 20, 20);
		View userPortrait = top.findViewById(R.id.user_portrait);
		// Portrait taps open the creator's home page, so they are wired only when not already on
		// the home page.
		if (notHomePage) {
			userPortrait.setOnClickListener(contentClickListener);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userPortrait.getLayoutParams();
		params.width = avatarSize;
		params.height = avatarSize;
		params.rightMargin = 20;
		View userCertification = top.findViewById(R.id.user_certification);
		params = (RelativeLayout.LayoutParams) userCertification.getLayoutParams();
		params.width = screenWidth / 25;
		params.height = params.width;
		// With a 1080-pixel screen the badge is 43 px square with a right margin of -10 (integer
		// division of -43 by 4), so it overlaps the portrait's edge.
		params.rightMargin = -params.width / 4;
		TextView userName = (TextView) top.findViewById(R.id.user_name);
		userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.userNameTextSize);
		TextView createTime = (TextView) top.findViewById(R.id.create_time);
		createTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.timeTextSize);
		TextView mediaselfState = (TextView) top.findViewById(R.id.mediaself_state);
		mediaselfState.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.contentTextSize);
		params = (RelativeLayout.LayoutParams) mediaselfState.getLayoutParams();
		// With avatarSize 108 the status label is 86 px high and 318 px wide.
		params.height = (int) (avatarSize * 0.8);
		params.width = (int) (params.height * 3.7);

		View btnAction = top.findViewById(R.id.btn_action);
		if (!readOnly) {
			btnAction.setOnClickListener(contentClickListener);
			params = (RelativeLayout.LayoutParams) btnAction.getLayoutParams();
			params.width = screenWidth / 12;
			params.height = params.width;
			// With a 1080-pixel screen the button is 90 px and the icon about 51 px, giving
			// padding 19 and a left padding of 38 that pushes the icon right.
			int padding = (params.width - (int) (screenWidth * 0.048)) / 2;
			btnAction.setPadding(padding * 2, padding, 0, padding);
		}

		View bottom = view.findViewById(R.id.bottom);
		// The action bar is optional; when absent none of its entries go into the map, yet
		// _bindUserInfo still reads them for every item type except 3.
		if (bottom != null) {
			bottom.setPadding(0, 20, 0, 20);
			View actionBar = bottom.findViewById(R.id.action_bar);
			actionBar.getLayoutParams().height = avatarSize;
			View btnPraise = actionBar.findViewById(R.id.btn_praise);
			btnPraise.setOnClickListener(contentClickListener);
			TextView txtPraise = (TextView) btnPraise.findViewById(R.id.txt_praise);
			txtPraise.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.actionTextSize);
			txtPraise.setCompoundDrawablePadding(10);
			View btnComment = actionBar.findViewById(R.id.btn_comment);
			btnComment.setOnClickListener(contentClickListener);
			TextView txtComment = (TextView) btnComment.findViewById(R.id.txt_comment);
			txtComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.actionTextSize);
			Drawable drawable = activity.getResources().getDrawable(R.drawable.btn_comment);
			drawable.setBounds(0, 0, (int) iconSize, (int) (iconSize * 1.025));
			txtComment.setCompoundDrawables(drawable, null, null, null);
			txtComment.setCompoundDrawablePadding(10);
			View btnShare = actionBar.findViewById(R.id.btn_share);
			btnShare.setOnClickListener(contentClickListener);
			TextView txtShare = (TextView) btnShare.findViewById(R.id.txt_share);
			txtShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.actionTextSize);
			txtShare.setText("分享");
			drawable = activity.getResources().getDrawable(R.drawable.img_media_self_share);
			drawable.setBounds(0, 0, (int) iconSize, (int) iconSize);
			txtShare.setCompoundDrawables(drawable, null, null, null);
			txtShare.setCompoundDrawablePadding(10);
			bottom.findViewById(R.id.divider).getLayoutParams().height = 20;

			cache.put("actionBar", actionBar);
			cache.put("btnPraise", btnPraise);
			cache.put("txtPraise", txtPraise);
			cache.put("btnComment", btnComment);
			cache.put("txtComment", txtComment);
			cache.put("btnShare", btnShare);
		}

		cache.put("userPortrait", userPortrait);
		cache.put("userCertification", userCertification);
		cache.put("userName", userName);
		cache.put("createTime", createTime);
		cache.put("mediaselfState", mediaselfState);
		cache.put("btnAction", btnAction);
	}

	/**
	 * Binds the shared header and action bar for one item; it ends every builder, after that
	 * builder's own fields are set.
	 */
	private void _bindUserInfo(HashMap<String, View> cache, final int position, final MediaSelfContent content) {
		final TextView userName = ((TextView) cache.get("userName"));
		userName.setText(content.getUserName());
		final ImageView userPortrait = ((ImageView) cache.get("userPortrait"));
		// Set on every bind because the shared listener reads it to find the item behind a
		// portrait tap.
		userPortrait.setTag(Integer.valueOf(position));
		if (!loadImages || TextUtils.isEmpty(content.getUserImg())) {
			userPortrait.setBackgroundResource(R.drawable.img_mediaself_portrait);
		} else {
			// the portrait tag holds the position, so the user name keeps the image url
			userName.setTag(ApiHelper.imageResizeUrl(content.getUserImg(), ApiHelper.portraitImageSize, 0));
			// Unlike the other loaders, a bitmap returned at once is applied right away as the
			// portrait background instead of waiting for the callback.
			Bitmap bitmap = imageLoader.loadImage(userName.getTag().toString(), new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if ((bitmap != null) && url.equals(userName.getTag().toString())) {
						userPortrait.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
					}
				}
			});
			if (bitmap == null) {
				userPortrait.setBackgroundResource(R.drawable.img_mediaself_portrait);
			} else {
				userPortrait.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
			}
		}
		// Certification icon choice is delegated to ApiHelper from the item's auto name.
		ApiHelper.setCertificationIcon(((ImageView) cache.get("userCertification")), content.getAutoName());
		// A missing or unparsable modify time raises and falls back to showing the raw string
		// unchanged.
		try {
			((TextView) cache.get("createTime")).setText(ApiHelper.formatRelativeTime(ApiHelper.dateTimeFormat.parse(content.getModifyTime()).getTime()));
		} catch (Exception ex) {
			((TextView) cache.get("createTime")).setText(content.getModifyTime());
		}
		// Status labels and the action-bar toggle apply only on the editable home page.
		if (!notHomePage && !readOnly) {
			TextView state = (TextView) cache.get("mediaselfState");
			state.setVisibility(View.VISIBLE);
			// The bar is shown again first because a recycled row may have hidden it for an
			// earlier status 4 item.
			View actionBar = cache.get("actionBar");
			if ((actionBar != null) && (actionBar.getVisibility() != View.VISIBLE)) {
				actionBar.setVisibility(View.VISIBLE);
			}
			// Status 1 hides the label, status 4 also hides the action bar, and statuses 2, 3, 5
			// and 6 each set their own label text.
			switch (content.getStatus()) {
			case 1:
				state.setVisibility(View.INVISIBLE);
				break;
			case 2:
				state.setText("待上线");
				break;
			case 3:
				state.setText("待审核");
				break;
			case 4:
				state.setText("审核不通过");
				if ((actionBar != null) && (actionBar.getVisibility() == View.VISIBLE)) {
					actionBar.setVisibility(View.GONE);
				}
				break;
			case 5:
				state.setText("下线");
				break;
			case 6:
				state.setText("转码失败");
				break;
			}
		}

		// Status 2 hides the action button; any other status shows it and refreshes its position
		// tag for the listener.
		View btnAction = cache.get("btnAction");
		if (2 == content.getStatus()) {
			if (btnAction.getVisibility() == View.VISIBLE) {
				btnAction.setVisibility(View.INVISIBLE);
			}
		} else {
			if (btnAction.getVisibility() != View.VISIBLE) {
				btnAction.setVisibility(View.VISIBLE);
			}
			btnAction.setTag(Integer.valueOf(position));
		}

		// Type 3 items skip the praise, comment and share binding entirely, so their buttons get
		// no position tag here.
		if (content.getType() != 3) {
			TextView praise = (TextView) cache.get("txtPraise");
			// The isQuery flag makes the PraiseStore lookup happen once per item; later binds
			// reuse the stored praise flag.
			if (!content.isQuery()) {
				content.setQuery(true);
				content.setPraise(PraiseStore.getInstance().hasPraised(content.getId(), content.getType()));
			}
			Drawable drawable = null;
			if (content.isPraise()) {
				drawable = this.activity.getResources().getDrawable(R.drawable.btn_praise_pressed);
			} else {
				drawable = this.activity.getResources().getDrawable(R.drawable.btn_praise_default);
			}
			drawable.setBounds(0, 0, (int) iconSize, (int) (iconSize * 1.025));
			praise.setCompoundDrawables(drawable, null, null, null);
			// A count of zero or less shows the label text instead of a number.
			praise.setText((content.getUpCount() > 0) ? String.valueOf(content.getUpCount()) : "点赞");
			TextView comment = (TextView) cache.get("txtComment");
			comment.setText((content.getCommonCount() > 0) ? String.valueOf(content.getCommonCount()) : "评论");
			cache.get("btnPraise").setTag(Integer.valueOf(position));
			cache.get("btnComment").setTag(Integer.valueOf(position));
			cache.get("btnShare").setTag(Integer.valueOf(position));
		}
	}

	/**
	 * Shared by all rows; every view it is attached to must carry an Integer position tag, which
	 * the binders set before any tap.
	 */
	private final View.OnClickListener contentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is read at tap time, so it reflects the item last bound to this row view.
			int index = (Integer) view.getTag();
			MediaSelfContent content = contents.get(index);
			switch (view.getId()) {
			case R.id.user_portrait:
				Intent intent = new Intent(activity, MediaSelfHomeActivity.class);
				intent.putExtra("media_self_id", content.getCreator());
				intent.putExtra("visitor", true);
				activity.startActivity(intent);
				break;
			// Logged-out users get a message and the login screen; an item already praised only
			// gets a message.
			case R.id.btn_praise:
				if (!AccountManager.getInstance().isLoggedIn()) {
					Toast.makeText(activity, "请登录后使用点赞功能", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity, MyLoginActivity.class));
				} else {
					// Marks the item, records it in PraiseStore, and updates count and icon in
					// place instead of rebinding the row.
					if (content.isPraise()) {
						Toast.makeText(activity, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
					} else {
						content.setPraise(true);
						PraiseStore.getInstance().praiseContent(activity, content.getId(), content.getType());
						TextView txtPraise = ((TextView) view.findViewById(R.id.txt_praise));
						content.setUpCount(content.getUpCount() + 1);
						txtPraise.setText(String.valueOf(content.getUpCount()));
						Drawable drawable = activity.getResources().getDrawable(R.drawable.btn_praise_pressed);
						drawable.setBounds(0, 0, (int) iconSize, (int) (iconSize * 1.025));
						txtPraise.setCompoundDrawables(drawable, null, null, null);
					}
				}
				break;
			case R.id.btn_comment:
				// Returns early unless the item has status 1 or type 3; for example a status 2
				// video opens no comments.
				if ((1 != content.getStatus()) && (3 != content.getType())) {
					break;
				}
				// Media rows open comments through the player; all other layouts use
				// ContentLauncher with the visit path.
				switch (getItemViewType(index)) {
				case 0:
					player.openComment(index, 0, content.getId(), content.getType());
					break;
				default:
					ContentLauncher.openComment(activity, content.getType(), 0, content.getId(), content.getVisitPath());
					break;
				}
				break;
			case R.id.btn_share:
				ShareInfo shareInfo = new ShareInfo(activity, content.getUserName(), content.getType());
				shareInfo.setName(content.getName());
				shareInfo.setDescription(content.getDescription());
				// Type 1111 items get no poster; type 3 uses the album image path and other types
				// the visit path.
				if (content.getType() != 1111) {
					if (content.getType() != 3) {
						shareInfo.setPoster(content.getVisitPath());
					} else {
						shareInfo.setPoster(content.getImgpath());
					}
				}
				shareInfo.setUrl(content.getType(), content.getId(), 0, 0);
				Intent intentShare = new Intent(activity, ShareActivity.class);
				// The share info travels as a Gson JSON string, and the share screen slides in
				// from the bottom.
				intentShare.putExtra("share_info", ApiHelper.getGson().toJson(shareInfo));
				activity.startActivity(intentShare);
				activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
				break;
			// Only newspaper rows register this id, so the visit path here is the image shown in
			// that row.
			case R.id.img:
				intent = new Intent(activity, DownloadActivity.class);
				intent.putExtra("photo_path", content.getVisitPath());
				activity.startActivity(intent);
				break;
			// The whole content object goes into the intent, so the action screen works on that
			// item's data.
			case R.id.btn_action:
				intent = new Intent(activity, MediaSelfActionActivity.class);
				intent.putExtra("content", content);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
				break;
			}
		}
	};
}
