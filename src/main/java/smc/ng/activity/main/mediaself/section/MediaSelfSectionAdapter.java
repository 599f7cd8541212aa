/*
 * Feeds a RecyclerView with an optional full-width banner row followed by content cards in a
 * staggered grid. The banner row hosts a ViewFlow carousel fed by an inner BaseAdapter, and
 * content rows are filled from a SectionContentInfo list whose indexes shift by one when the
 * banner is present. Image loading is gated by autoLoadImages, which updateAutoLoad sets from
 * scroll velocity; refreshHolders later rebinds every live content holder so images skipped during
 * fast scrolling get requested. Live holders are tracked in holderContents from bind until
 * recycle, and the asynchronous image callbacks check it or a view tag so a late bitmap does not
 * land on a reused row.
 */
package smc.ng.activity.main.mediaself.section;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.view.recyclerview.QLRecyclerAdapter;
import com.ng.custom.view.viewflow.CircleFlowIndicator;
import com.ng.custom.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.pojo.SectionContentInfo;
import smc.ng.xintv.a.R;

public class MediaSelfSectionAdapter extends QLRecyclerAdapter {
	/**
	 * Type 0 is returned only for position 0 while hasBanner is true; every other row is type 1.
	 */
	private final int VIEW_TYPE_BANNER = 0;
	private final int VIEW_TYPE_NORMAL = 1;

	/**
	 * Set only by setBannerData; when true it adds one row to the count and shifts content indexes
	 * down by one.
	 */
	private boolean hasBanner;
	private boolean compactMode;
	/**
	 * Starts true; while false, binding shows placeholders instead of requesting images and
	 * pending callbacks discard their results.
	 */
	private boolean autoLoadImages = true;

	private BannerAdapter bannerAdapter;
	private BannerViewHolder bannerHolder;
	private ValueCallback<Boolean, View> bannerCallback;

	private List<SectionContentInfo> contents;
	/**
	 * Entries are added when a content row is bound and removed when it is recycled, so
	 * refreshHolders only touches rows that are still live.
	 */
	private HashMap<ContentViewHolder, SectionContentInfo> holderContents;

	private ImageLoader imageLoader;

	public MediaSelfSectionAdapter(Context context, ImageLoader imageLoader, boolean compactMode) {
		this.imageLoader = imageLoader;
		this.compactMode = compactMode;

		holderContents = new HashMap<ContentViewHolder, SectionContentInfo>();
		bannerAdapter = new BannerAdapter(context);
		contents = new ArrayList<SectionContentInfo>();
	}

	@Override
	public int _getItemCount() {
		// The banner adds a single row however many items it rotates, e.g. 3 banner items and 10
		// contents give a count of 11.
		return hasBanner ? contents.size() + 1 : contents.size();
	}

	@Override
	public int _getItemViewType(int position) {
		// When hasBanner is false, case 0 falls through to default, so position 0 becomes a normal
		// row.
		switch (position) {
		case 0:
			if(hasBanner) {
				return VIEW_TYPE_BANNER;
			}
		default:
			return VIEW_TYPE_NORMAL;
		}
	}

	@Override
	public RecyclerView.ViewHolder _onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;

		switch (viewType) {
		case VIEW_TYPE_BANNER:
			holder = new BannerViewHolder(View.inflate(parent.getContext(), R.layout.item_mediaself_section_banner, null));
			break;
		default:
			holder = new ContentViewHolder(View.inflate(parent.getContext(), R.layout.item_mediaself_section_normal, null));
			break;
		}

		return holder;
	}

	@Override
	public void _onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
		case VIEW_TYPE_BANNER:
			// Kept so setBannerData can rebind the live banner and getBannerView can return it;
			// cleared again on recycle.
			bannerHolder = (BannerViewHolder) holder;

			bannerHolder.bindFlow();

			// The callback hears about the banner only when it rotates two or more items, matching
			// the false notification sent on recycle.
			if (bannerCallback != null && bannerAdapter.items.size() > 1) {
				bannerCallback.onCallBack(true, holder.itemView);
			}
			break;
		case VIEW_TYPE_NORMAL: {
			// With a banner, position 3 maps to contents index 2; without one it maps to index 3.
			int contentIndex = hasBanner ? position - 1 : position;
			final SectionContentInfo info = contents.get(contentIndex);

			final ContentViewHolder holder1 = (ContentViewHolder) holder;
			holderContents.put(holder1, info);

			if (autoLoadImages) {
				// The tag holds the URL of the current request, and the listener compares against
				// it so a bitmap requested by an earlier binding of this reused view is dropped.
				holder1.imageView.setTag(ApiHelper.imageResizeUrl(info.getCover(), ApiHelper.coverWidth, 0));
				Bitmap bmp = imageLoader.load(holder1.imageView.getTag().toString(), 0.75, new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						if (autoLoadImages && bitmap != null && url.equals(holder1.imageView.getTag().toString())) {
							info.setLoadContentImg(true);
							holder1.imageView.setImageBitmap(bitmap);
						}
					}
				});
				// A null result from load means nothing is ready yet, so the placeholder shows
				// until the listener delivers the bitmap.
				if (bmp == null) {
					holder1.imageView.setImageResource(R.drawable.img_nodata_loading_small);
				}
			} else {
				holder1.imageView.setImageResource(R.drawable.img_nodata_loading_small);
			}

			// The head image has no URL tag; its callback instead checks that holderContents still
			// maps this holder to the same info object.
			if (autoLoadImages && !TextUtils.isEmpty(info.getHeadImg())) {
				final String headUrl = ApiHelper.imageResizeUrl(info.getHeadImg(), ApiHelper.portraitSize, 0);
				Bitmap bmp = imageLoader.load(headUrl, new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						if (autoLoadImages && bitmap != null && url.equals(headUrl) && holderContents.get(holder1) == info) {
							info.setLoadHeadimg(true);
							holder1.portraitView.setImageBitmap(ApiHelper.toCircleBitmap(bitmap));
						}
					}
				});
				if (bmp == null) {
					holder1.portraitView.setImageResource(R.drawable.img_mediaself_portrait);
				}
			} else {
				holder1.portraitView.setImageResource(R.drawable.img_mediaself_portrait);
			}
			// The id stored here is read back as an Integer by portraitClickListener.
			holder1.portraitView.setTag(info.getOriginalId());
			holder1.portraitView.setOnClickListener(portraitClickListener);

			ApiHelper.setCertificationIcon(holder1.certificationView, info.getAutoName());
			holder1.nameView.setText(info.getOriginalName());
			holder1.nameView.setTag(info.getOriginalId());
			holder1.nameView.setOnClickListener(portraitClickListener);

			holder1.watchCountView.setText(info.getPlayCount() + "次播放");
			holder1.titleView.setText(info.getName());

			// itemClickListener reads this tag to know which content to open.
			holder1.itemView.setTag(info);
			holder1.itemView.setOnClickListener(itemClickListener);
		}
			break;
		}
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SectionContentInfo content = (SectionContentInfo) v.getTag();
			ContentLauncher.launchByType(v.getContext(), content.getType(), content.getSectionId(), content.getId(), content.getVisitPath());
		}
	};

	private View.OnClickListener portraitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), MediaSelfHomeActivity.class);
			// Depends on the portrait and name views carrying the author's id as their tag, set
			// during binding.
			intent.putExtra("media_self_id", (Integer) v.getTag());
			intent.putExtra("visitor", true);
			v.getContext().startActivity(intent);
		}
	};

	@Override
	public void _onViewRecycled(RecyclerView.ViewHolder holder) {
		switch (holder.getItemViewType()) {
		case VIEW_TYPE_BANNER:
			// Stops the carousel timer started in bindFlow before the banner holder is dropped.
			bannerHolder.viewFlow.stopAutoFlowTimer();
			bannerHolder = null;

			if (bannerCallback != null && bannerAdapter.items.size() > 1) {
				bannerCallback.onCallBack(false, holder.itemView);
			}
			break;
		case VIEW_TYPE_NORMAL:
			// Clearing the load flags makes a later bind() request this item's images again
			// instead of treating them as already shown.
			SectionContentInfo info = holderContents.get(holder);
			info.setLoadHeadimg(false);
			info.setLoadContentImg(false);
			holderContents.remove(holder);
			break;
		}
	}

	@Override
	public void _onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// Only the banner gets a full-span flag, so it stretches across every column while cards
		// stay in one column.
		StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		if (lp != null) {
			switch (holder.getItemViewType()) {
			case VIEW_TYPE_BANNER:
				lp.setFullSpan(true);
				break;
			case VIEW_TYPE_NORMAL:
				break;
			}
		}
	}

	private class BannerViewHolder extends RecyclerView.ViewHolder {
		private ViewFlow viewFlow;
		private CircleFlowIndicator indicator;

		public BannerViewHolder(View itemView) {
			super(itemView);

			viewFlow = (ViewFlow) itemView.findViewById(R.id.viewflow);
			indicator = (CircleFlowIndicator) itemView.findViewById(R.id.indicator);

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			// Pixel margins keep the indicator off the banner's bottom-right edge.
			rlp.setMargins(0, 0, 20, 20);
		}

		public void bindFlow() {
			// On both call paths bannerHolder is this holder, so the indicator used is this
			// holder's own.
			viewFlow.setFlowIndicator(bannerHolder.indicator);
			viewFlow.setAdapter(bannerAdapter);
			viewFlow.setmSideBuffer(bannerAdapter.items.size());

			// Two or more items rotate every 4500 ms, and stopping before starting restarts the
			// timer on each rebind; one item disables scrolling and hides the indicator; an empty
			// list changes nothing.
			if (bannerAdapter.items.size() > 1) {
				viewFlow.setSelection(0);
				viewFlow.setTimeSpan(4500);
				viewFlow.stopAutoFlowTimer();
				viewFlow.startAutoFlowTimer();
				viewFlow.setNoScroll(false);
				indicator.setVisibility(View.VISIBLE);
				indicator.requestLayout();
			} else if (1 == bannerAdapter.items.size()) {
				viewFlow.setNoScroll(true);
				indicator.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class ContentViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private TextView titleView;
		private ImageView portraitView;
		private ImageView certificationView;
		private TextView nameView;
		private TextView watchCountView;

		public ContentViewHolder(View itemView) {
			super(itemView);

			// Sizes scale with screen width in pixels: at 1080 the portrait is 108 square with a
			// top margin of -27 so it overlaps the cover, and the certification icon is 43 with a
			// right margin of -10.
			int screenWidth = ApiHelper.getScreenWidth(itemView.getContext());

			this.imageView = (ImageView) itemView.findViewById(R.id.img);

			this.nameView = (TextView) itemView.findViewById(R.id.name);
			this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.nameTextSize);

			this.portraitView = (ImageView) itemView.findViewById(R.id.portrait);
			this.portraitView.setPadding(4, 4, 4, 4);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) portraitView.getLayoutParams();
			rlp.width = screenWidth / 10;
			rlp.height = rlp.width;
			rlp.setMargins(20, -rlp.height / 4, 10, 0);

			this.certificationView = (ImageView) itemView.findViewById(R.id.certification);
			rlp = (RelativeLayout.LayoutParams) certificationView.getLayoutParams();
			rlp.width = screenWidth / 25;
			rlp.height = rlp.width;
			rlp.rightMargin = -rlp.width / 4;

			this.watchCountView = (TextView) itemView.findViewById(R.id.watch_count);
			this.watchCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.watchCountTextSize);
			this.watchCountView.setPadding(0, 0, 10, 0);
			this.watchCountView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

			this.titleView = (TextView) itemView.findViewById(R.id.title);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.titleTextSize);
			this.titleView.setPadding(30, 6, 30, 40);

			// Compact mode hides the author line and moves the title directly below the cover
			// image.
			if (compactMode) {
				this.portraitView.setVisibility(View.GONE);
				this.nameView.setVisibility(View.GONE);
				this.certificationView.setVisibility(View.GONE);

				rlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
				rlp.addRule(RelativeLayout.BELOW, imageView.getId());
			}
		}

		/**
		 * Used by refreshHolders; it requests only images not yet marked loaded and leaves the
		 * current placeholders in place until a bitmap arrives.
		 */
		public void bind(final SectionContentInfo info) {
			if (autoLoadImages && !info.isLoadContentImg()) {
				imageView.setTag(ApiHelper.imageResizeUrl(info.getCover(), ApiHelper.coverWidth, 0));
				imageLoader.load(imageView.getTag().toString(), 0.75, new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						if (autoLoadImages && bitmap != null && url.equals(imageView.getTag().toString())) {
							info.setLoadContentImg(true);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
			if (autoLoadImages && !info.isLoadHeadimg() && !TextUtils.isEmpty(info.getHeadImg())) {
				final String headUrl = ApiHelper.imageResizeUrl(info.getHeadImg(), ApiHelper.portraitSize, 0);
				imageLoader.load(headUrl, new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						if (autoLoadImages && bitmap != null && url.equals(headUrl) && holderContents.get(ContentViewHolder.this) == info) {
							info.setLoadHeadimg(true);
							portraitView.setImageBitmap(ApiHelper.toCircleBitmap(bitmap));
						}
					}
				});
			}
		}
	}

	private class BannerAdapter extends BaseAdapter {
		private Context context;
		private List<SectionContentInfo> items;

		public BannerAdapter(Context context) {
			this.context = context;
			this.items = new ArrayList<SectionContentInfo>();
		}

		@Override
		public int getCount() {
			// A non-empty list reports Integer.MAX_VALUE so the ViewFlow can keep advancing while
			// getView wraps positions onto the real items; an empty list reports zero.
			return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			Map<String, View> h = null;

			if (getCount() == 0) {
				v = null;
			} else {
				// A reused view is recognised by the map of child views stored in its tag; without
				// that tag a fresh item layout is inflated.
				if (convertView == null || (h = (HashMap<String, View>) convertView.getTag()) == null) {
					v = View.inflate(context, R.layout.item_banner, null);
					h = new HashMap<String, View>();

					h.put("img", v.findViewById(R.id.img));

					v.setTag(h);
				} else {
					v = convertView;
				}

				// Positions wrap by modulo, e.g. with 3 items position 7 shows item 1.
				final SectionContentInfo info = items.get(position % items.size());

				final ImageView imageView = (ImageView) h.get("img");
				imageView.setImageResource(R.drawable.img_nodata_loading_small);
				// Banner covers are requested at coverWidth / 0.75, a third wider than the card
				// covers.
				imageLoader.load(ApiHelper.imageResizeUrl(info.getCover(), (int) (ApiHelper.coverWidth / 0.75), 0), new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});

				// The listener is replaced on every call so a reused view opens the item it
				// currently shows.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContentLauncher.launchByType(context, info.getType(), info.getSectionId(), info.getId(), info.getVisitPath());
					}
				});
			}

			return v;
		}
	}

	/**
	 * Spacing values are in pixels; the banner gets top, left and right spacing, and cards get top
	 * spacing plus column-dependent sides.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpaceItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View itemPosition, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, itemPosition, parent, state);

			switch (parent.getChildViewHolder(itemPosition).getItemViewType()) {
			case VIEW_TYPE_BANNER:
				outRect.top = spacing;
				outRect.left = spacing;
				outRect.right = spacing;
				break;
			case VIEW_TYPE_NORMAL:
				outRect.top = spacing;

				StaggeredGridLayoutManager.LayoutParams mLp = (StaggeredGridLayoutManager.LayoutParams) parent.getChildViewHolder(itemPosition).itemView.getLayoutParams();
				// With spacing 20, the first column gets 20 left and 10 right and any other column
				// 10 left and 20 right, so neighbouring cards are 20 apart, the same as the outer
				// edges.
				if (mLp.getSpanIndex() == 0) {
					outRect.left = spacing;
					outRect.right = spacing / 2;
				} else {
					outRect.left = spacing / 2;
					outRect.right = spacing;
				}
				break;
			}
		}
	}

	public boolean isBannerEmpty() {
		return bannerAdapter.items.isEmpty();
	}

	/**
	 * The list is stored as given and later cleared in place by clearAll; no notify call is made
	 * here although the row count changes with hasBanner.
	 */
	public void setBannerData(List<SectionContentInfo> list) {
		bannerAdapter.items = list;
		if (list.isEmpty()) {
			hasBanner = false;
		} else {
			hasBanner = true;
			// A banner already on screen is rebound at once so the carousel picks up the new
			// items.
			if (bannerHolder != null) {
				bannerHolder.bindFlow();
			}
		}
	}

	public void setBannerCallback(ValueCallback<Boolean, View> bannerCallback) {
		this.bannerCallback = bannerCallback;
	}

	public List<SectionContentInfo> getContents() {
		return contents;
	}

	/**
	 * Replaces the list reference, so later addContents and clearAll act on the caller's list.
	 */
	public void setContents(List<SectionContentInfo> contents) {
		this.contents = contents;
	}

	public void addContents(List<SectionContentInfo> contents) {
		this.contents.addAll(contents);
	}

	/**
	 * Both lists are emptied in place, but hasBanner keeps its value until setBannerData is called
	 * again.
	 */
	public void clearAll() {
		bannerAdapter.items.clear();
		contents.clear();
	}

	public View getBannerView() {
		return bannerHolder != null ? bannerHolder.itemView : null;
	}

	/**
	 * Below 50 in either direction counts as slow: a velocity of 30 or -30 enables loading, while
	 * -200 disables it.
	 */
	public boolean updateAutoLoad(int velocityY) {
		if (Math.abs(velocityY) < 50) {
			autoLoadImages = true;
		} else {
			autoLoadImages = false;
		}
		return autoLoadImages;
	}

	/**
	 * Forces loading back on before rebinding, so each live row requests whatever images it still
	 * lacks.
	 */
	public void refreshHolders() {
		autoLoadImages = true;
		for (Map.Entry<ContentViewHolder, SectionContentInfo> en : holderContents.entrySet()) {
			en.getKey().bind(en.getValue());
		}
	}
}
