/*
 * Feeds a staggered-grid RecyclerView whose first item can be a full-width, auto-scrolling banner,
 * followed by one content card per SectionContentInfo. setBannerInfos decides whether the banner
 * exists, and that choice drives the item count, the view type and the position offset used when
 * binding cards. Binding records which info each card holder shows in bindNormals, so late image
 * results can be matched against the holder's current item. Image loads are gated by loadableImg,
 * which the caller sets from scroll speed through setLoadableImg. loadOverspeedImg later fills in
 * the images of every bound card that was skipped while scrolling fast.
 */
package smc.ng.activity.main.homemediaSelf.section;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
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

public class VideoAdapter extends QLRecyclerAdapter {
	private Context context;
	private ImageLoader asyncImage;
	private List<SectionContentInfo> contentInfos;
	
	/**
	 * View type codes returned by _getItemViewType and switched on when creating, binding and
	 * recycling holders and in VideoItemDecoration.
	 */
	private final int TYPE_BANNER = 0;
	private final int TYPE_NORMAL = 1;
	
	/**
	 * Set only by setBannerInfos; decides whether position 0 is the banner and whether the item
	 * count includes it.
	 */
	private boolean hasBanner;
	private BannerAdapter bannerAdapter;
	
	private boolean official;
	private boolean isFromHome;
	/**
	 * The banner holder currently bound, or null after it is recycled; setBannerInfos refreshes it
	 * and getBannerPanel exposes its view.
	 */
	private BannerViewHolder bannerViewHolder;
	private ValueCallback<Boolean, View> onBannerListener;
	/**
	 * Parent fee tag and flag, copied onto every info at bind time so the free-badge check can
	 * read them from the info.
	 */
	private String PartentFeeFlag_tag;
	private int PartentFeeFlag;
	
	/**
	 * Gate for both starting image loads and accepting their results; false while the list scrolls
	 * fast.
	 */
	private boolean loadableImg;
	/**
	 * Scratch value shared by every bind and loadImage call, overwritten each time before use.
	 */
	private String coverUrl;
	/**
	 * Maps each bound card holder to the info it shows; entries are added on bind and removed on
	 * recycle.
	 */
	private HashMap<NormalViewHolder, SectionContentInfo> bindNormals;
	private boolean isFromSectionFragment;
	
	/**
	 * official hides the author views in each card; isFromHome switches cards to the horizontal
	 * picture and hides name and portrait.
	 */
	public VideoAdapter(Context context, ImageLoader asyncImage, boolean official, boolean isFromHome) {
		this.asyncImage = asyncImage;
		this.official = official;
		this.isFromHome = isFromHome;
		this.context = context;
		bindNormals = new HashMap<>();
		bannerAdapter = new BannerAdapter(context);
		contentInfos = new ArrayList<>();
	}
	
	public void setParFeeFlag_tag(String PartentFeeFlag_tag, int PartentFeeFlag) {
		this.PartentFeeFlag_tag = PartentFeeFlag_tag;
		this.PartentFeeFlag = PartentFeeFlag;
	}
	public void setIsFromSeTag(boolean isFromSectionFragment) {
		this.isFromSectionFragment = isFromSectionFragment;
	}
	@Override
	public int _getItemCount() {
		// With a banner the count is one more than the content list, e.g. 5 infos give 6 items.
		return hasBanner ? contentInfos.size() + 1 : contentInfos.size();
	}

	@Override
	public int _getItemViewType(int position) {
		// Only position 0 can be the banner, and only while hasBanner is true; every other
		// position is a card.
		int type = TYPE_NORMAL;
		switch(position) {
		case 0:
			if(hasBanner) {
				type = TYPE_BANNER;
			}
			break;
		}
		return type;
	}
 	
	@Override
	public RecyclerView.ViewHolder _onCreateViewHolder(ViewGroup parent, int type) { 
		RecyclerView.ViewHolder h = null;
		switch(type) {
		case TYPE_BANNER:
			h = new BannerViewHolder(View.inflate(parent.getContext(), R.layout.item_mediaself_section_banner, null));
			break;
		default:
			h = new NormalViewHolder(View.inflate(parent.getContext(), R.layout.item_mediaself_section_normal, null), context);
		}
		
		return h;
	}

	private class BannerViewHolder extends RecyclerView.ViewHolder {
		private ViewFlow viewFlow;
		private CircleFlowIndicator indicator;
		
		public BannerViewHolder(View itemBannerPanel) {
			super(itemBannerPanel);
			viewFlow = (ViewFlow)itemBannerPanel.findViewById(R.id.viewflow);
			indicator =  (CircleFlowIndicator)itemBannerPanel.findViewById(R.id.indicator);
			// The indicator is assumed to sit in a RelativeLayout, since its params are cast to
			// RelativeLayout.LayoutParams.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			params.setMargins(0, 0, 20, 20);
		}

		/**
		 * Reads the indicator through the adapter's bannerViewHolder field, so that field must
		 * already point at this holder; both callers make sure of it. With more than one banner,
		 * the flow auto-advances every 4500 ms and the indicator shows. With exactly one, swiping
		 * is disabled and the indicator is hidden. With none, neither branch runs.
		 */
		public void setting() {
			viewFlow.setFlowIndicator(bannerViewHolder.indicator);
			viewFlow.setAdapter(bannerAdapter);
			viewFlow.setmSideBuffer(bannerAdapter.bannerInfos.size());
			if(bannerAdapter.bannerInfos.size() > 1) {
				viewFlow.setSelection(0);
				viewFlow.setTimeSpan(4500);
				viewFlow.stopAutoFlowTimer();
				viewFlow.startAutoFlowTimer();
				viewFlow.setNoScroll(false);
				indicator.setVisibility(View.VISIBLE);
				indicator.requestLayout();
			} else if(1 == bannerAdapter.bannerInfos.size()) {
				viewFlow.setNoScroll(true);
				indicator.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void _onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
		case TYPE_BANNER:
			// Stored so recycling, setBannerInfos and getBannerPanel can reach the live banner.
			bannerViewHolder = (BannerViewHolder)holder;
			bannerViewHolder.setting();
			// The listener hears true only for an auto-scrolling banner of more than one item;
			// recycling sends false under the same condition.
			if (onBannerListener != null && bannerAdapter.bannerInfos.size() > 1) {
				onBannerListener.onCallBack(true, holder.itemView);
			}
			break;
		case TYPE_NORMAL:
			// Shifts past the banner, e.g. with a banner, position 3 reads contentInfos index 2.
			position = hasBanner ? position -1 : position;
			final SectionContentInfo info = contentInfos.get(position);
			final NormalViewHolder normal = (NormalViewHolder)holder;
			
			// Recorded before any load starts, so the portrait callback can confirm this holder
			// still shows this info.
			bindNormals.put(normal, info);
			info.setPartentFeeFlag_tag(PartentFeeFlag_tag);
			info.setPartentFeeFlag(PartentFeeFlag);
			
			// 节目图片加载主图或封面
			if(isFromHome) {
				normal.name.setVisibility(View.GONE);
				normal.portrait.setVisibility(View.GONE);
				// Home cards use the horizontal picture; all others use the cover.
				coverUrl = info.getHorizontalPic();
			} else {
				coverUrl = info.getCover();
			}
			if (loadableImg) {
				final String url = ApiHelper.imageResizeUrl(coverUrl, ApiHelper.coverImageSize, 0);
				// The URL tag lets the callback drop a result meant for an item this recycled
				// holder showed earlier.
				normal.img.setTag(url);
				Bitmap b = asyncImage.a(normal.img.getTag().toString(), 0.75,  new ImageLoader.ImageLoadListener() {
						@Override
						public void imageLoaded(Bitmap roundBitmap, String imageUrl) { 
							if (loadableImg && roundBitmap != null && imageUrl.equals(normal.img.getTag().toString())) {
								info.setLoadContentImg(true);
								normal.img.setImageBitmap(roundBitmap);
							}
						}
					}
				);
				// When the loader returns no bitmap right away, the placeholder shows until the
				// listener delivers one.
				if(b == null) {
					normal.img.setImageResource(R.drawable.img_nodata_loading_small);
				}
			} else {
				normal.img.setImageResource(R.drawable.img_nodata_loading_small);
			}
			
			// 加载用户头像
			if (loadableImg && !(TextUtils.isEmpty(info.getHeadImg()))) {
				final String url = ApiHelper.imageResizeUrl(info.getHeadImg(), ApiHelper.headImageSize, 0);
				Bitmap bm = asyncImage.a(url, new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap roundBitmap, String imageUrl) {
						// Besides the URL, the holder must still map to this very info, so a
						// recycled or rebound holder ignores the result.
						if (loadableImg && roundBitmap != null && imageUrl.equals(url) && bindNormals.get(normal) == info) {
							info.setLoadHeadimg(true);
							normal.portrait.setImageBitmap(ApiHelper.toCircleBitmap(roundBitmap));
						}
					}
				});
				if(bm == null) {
					normal.portrait.setImageResource(R.drawable.img_mediaself_portrait);
				}
			} else {
				normal.portrait.setImageResource(R.drawable.img_mediaself_portrait);
			}
			
			// openHomeListener casts this tag to Integer, so the original id must box to an
			// Integer.
			normal.portrait.setTag(info.getOriginalId());
			normal.portrait.setOnClickListener(openHomeListener);
			
			ApiHelper.setCertificationIcon(normal.certification, info.getAutoName());
			
			normal.name.setText(info.getOriginalName());
			normal.name.setTag(info.getOriginalId());
			normal.name.setOnClickListener(openHomeListener);
			normal.watchCount.setText(info.getPlayCount()+"次播放");
			
			// Cards of content type 3 hide the play count.
			if(info.getContentType() == 3) {
				normal.watchCount.setVisibility(View.GONE);
			} else {
				normal.watchCount.setVisibility(View.VISIBLE);
			}
			
			//当前环境可免费播放打开免费标签，否则关闭免费标签
			normal.title.setText(info.getName()+"\n");
			// openPlayerListener reads the info back from this tag.
			normal.itemView.setTag(info);
			
			// With an empty parent fee tag the badge is left untouched and keeps the visibility it
			// had before.
			if(!TextUtils.isEmpty(info.getPartentFeeFlag_tag())){
				ContentLauncher.updateEnabledFlag(info.getPartentFeeFlag_tag(),info.getPartentFeeFlag(),info.getFeeFlag());
				// updateEnabledFlag sets a shared flag in ContentLauncher that getEnabledFlag
				// reads right after. The badge shows only for content types 1, 2 and 4.
				if(ContentLauncher.getEnabledFlag()){
					switch(info.getContentType()) {
					case 1:
					case 2:
					case 4:
						normal.freeSign_iv.setVisibility(View.VISIBLE);
						break;
					default:
						normal.freeSign_iv.setVisibility(View.GONE);
					}
				}else{
					normal.freeSign_iv.setVisibility(View.GONE);
				}
			}
			
			normal.itemView.setOnClickListener(openPlayerListener);
		}
	}
	
	@Override
	public void _onViewRecycled(RecyclerView.ViewHolder holder) {
		switch(holder.getItemViewType()) {
		case TYPE_BANNER:
			// Assumes the recycled banner holder is the one stored in bannerViewHolder; its timer
			// is stopped and the reference cleared.
			bannerViewHolder.viewFlow.stopAutoFlowTimer();
			bannerViewHolder = null;
			
			if (onBannerListener != null && bannerAdapter.bannerInfos.size() > 1) {
				onBannerListener.onCallBack(false, holder.itemView);
			}
			break;
		case TYPE_NORMAL:
			// Clearing the loaded marks lets loadImage fetch both images again once the info is
			// rebound. Removing the entry keeps loadOverspeedImg away from this holder.
			SectionContentInfo info = bindNormals.get(holder);
			info.setLoadHeadimg(false);
			info.setLoadContentImg(false);
			bindNormals.remove(holder);
			break;
		}
	}
	
	@Override
	public void _onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// The banner spans every column of the staggered grid; cards keep a single span.
		StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		if(params != null) {
			switch(holder.getItemViewType()) {
				case TYPE_BANNER:
					params.setFullSpan(true);
					break;
			}
		}
	}
	
	public boolean isBannerInfosEmpty() {
		return bannerAdapter.bannerInfos.isEmpty();
	}
	
	/**
	 * Keeps the given list by reference and issues no change notification itself. An empty list
	 * removes the banner; otherwise a bound banner is reconfigured at once.
	 */
	public void setBannerInfos(List<SectionContentInfo> datas) {
		bannerAdapter.bannerInfos = datas;
		if(datas.isEmpty()) {
			hasBanner = false;
		} else {
			hasBanner = true;
			if(bannerViewHolder != null) {
				bannerViewHolder.setting();
			}
		}
	}
	
	public void setOnBannerListener(ValueCallback<Boolean, View> onBannerListener) {
		this.onBannerListener = onBannerListener;
	}
	
	public List<SectionContentInfo> getContentInfos() {
		return contentInfos;
	}
	
	/**
	 * Replaces the list reference. addContentInfos then appends into that same list, and
	 * getContentInfos returns it live.
	 */
	public void setContentInfos(List<SectionContentInfo> contentInfos) {
		this.contentInfos = contentInfos;
	}

	public void addContentInfos(List<SectionContentInfo> contentInfos) {
		this.contentInfos.addAll(contentInfos);
	}
	
	/**
	 * Empties both lists in place, including lists a caller handed in, and leaves hasBanner
	 * unchanged.
	 */
	public void clearInfos() {
		bannerAdapter.bannerInfos.clear();
		contentInfos.clear();
	}
	
	/**
	 * Spacing for the two-column grid. The banner gets space on the top, left and right. A
	 * left-column card gets space on the left and half on the right, and a right-column card the
	 * reverse, so the gap between columns is one full space. With space 20: left card 20/10, right
	 * card 10/20, gap 20.
	 */
	public class VideoItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public VideoItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			
			switch(parent.getChildViewHolder(view).getItemViewType()) {
			case TYPE_BANNER:
				outRect.top = space;
				outRect.left = space;
				outRect.right = space;
				break;
			case TYPE_NORMAL:
				outRect.top = space;
				// The span index requires StaggeredGridLayoutManager params; 0 means the left
				// column.
				if (((StaggeredGridLayoutManager.LayoutParams)parent.getChildViewHolder(view).itemView.getLayoutParams()).getSpanIndex() == 0) {
					outRect.left = space;
					outRect.right = space / 2;
				} else {
					outRect.left = space / 2;
					outRect.right = space;
				}
				break;
			}
		}
	}
	
	/**
	 * Endless banner source: getCount reports Integer.MAX_VALUE whenever there is data, and
	 * getView wraps the position onto the real list.
	 */
	private class BannerAdapter extends BaseAdapter {
		private Context context;
		private List<SectionContentInfo> bannerInfos;
		
		public BannerAdapter(Context context) {
			this.context = context;
			bannerInfos = new ArrayList<SectionContentInfo>();
		}
		
		@Override
		public int getCount() {
			return (bannerInfos != null && !bannerInfos.isEmpty()) ? Integer.MAX_VALUE : 0; 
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (getCount() == 0) {
				convertView = null;
			} else {
				// Inflates when no view is offered for reuse or the offered view lacks the tag map
				// built here.
				if (convertView == null || (convertView.getTag() == null)) {
					convertView = View.inflate(context, R.layout.item_banner, null);
					
					HashMap<String, Object> itemBannerPanel = new HashMap<String, Object>();
					itemBannerPanel.put("img", convertView.findViewById(R.id.img));

					convertView.setTag(itemBannerPanel);
				}						
				
				@SuppressWarnings("unchecked")
				HashMap<String, Object> itemBannerPanel = (HashMap<String, Object>)convertView.getTag();

				// Wraps the position, e.g. 3 banners and position 7 give index 1.
				final SectionContentInfo info = bannerInfos.get(position % bannerInfos.size());
				final ImageView icon = (ImageView)itemBannerPanel.get("img");
				// The placeholder goes in first so a reused view does not keep showing the
				// previous banner while loading.
				icon.setImageResource(R.drawable.img_nodata_loading_small);
				// Requests a larger image than the cards use, e.g. a cover size of 300 becomes
				// 400.
				asyncImage.a(ApiHelper.imageResizeUrl(info.getCover(), (int) (ApiHelper.coverImageSize / 0.75), 0), new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap roundBitmap, String imageUrl) {
						if (roundBitmap != null) {
							icon.setImageBitmap(roundBitmap);
						}
					}
				});

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click uses the info captured for this position, not the view's tag.
						ContentLauncher.launchByType(context, info.getType(), info.getSectionId(), info.getId(), info.getVisitPath());
					}
				});
			}
			return convertView;
		}
	}
	

	private class NormalViewHolder extends RecyclerView.ViewHolder {
		private ImageView img;
		private TextView name, watchCount,title;
		private ImageView portrait, certification, freeSign_iv;
		public NormalViewHolder(View panel, Context context) {
			super(panel);
			
			// Card sizes scale with screen width, e.g. at 1080 px: space 21, smallSpace 14,
			// portrait 108, certification 43, count bar 90, badge 77×46 with 15 px margins.
			int screenWidth = ApiHelper.getScreenWidth(panel.getContext());
			int space = screenWidth / 50;
			int smallSpace = screenWidth / 75;
			
			img = (ImageView)panel.findViewById(R.id.img);

			name = (TextView)panel.findViewById(R.id.name);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.nameTextSize);
			
			portrait = (ImageView)panel.findViewById(R.id.portrait);
			portrait.setPadding(4, 4, 4, 4);
			
			RelativeLayout.LayoutParams portraitParams = (RelativeLayout.LayoutParams) portrait.getLayoutParams();
			portraitParams.width = screenWidth / 10;
			portraitParams.height = portraitParams.width;
			// The negative top margin, a quarter of the portrait height, pulls the portrait up
			// over the edge of the image.
			portraitParams.setMargins(20, -(portraitParams.height/4), 10, 0);
			
			certification = (ImageView)panel.findViewById(R.id.certification);
			RelativeLayout.LayoutParams certificationParams = (RelativeLayout.LayoutParams) certification.getLayoutParams();
			certificationParams.width = screenWidth / 25;
			certificationParams.height = certificationParams.width;
			certificationParams.rightMargin = -certificationParams.width/4;
			
			RelativeLayout watchCountLayout = (RelativeLayout)panel.findViewById(R.id.watch_count_layout);
			watchCountLayout.getLayoutParams().height = screenWidth / 12;

			watchCount = (TextView)panel.findViewById(R.id.watch_count);
			watchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.watchCountTextSize);
			
			RelativeLayout.LayoutParams watchCountParams = (RelativeLayout.LayoutParams) watchCount.getLayoutParams();
			watchCountParams.setMargins(space, 0, 0, space);
			
			Drawable watchDraw = context.getResources().getDrawable(R.drawable.icon_watch_count);			
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here,
			// e.g. smallSpace 14 gives 39×25.
			int draw_width = (int) (smallSpace * 2.8);
			int draw_height = (int) (smallSpace * 1.8);
			watchDraw.setBounds(0, 0, draw_width, draw_height);
			
			watchCount.setCompoundDrawablePadding(smallSpace);
			watchCount.setCompoundDrawables(watchDraw, null, null, null);
			
			freeSign_iv = (ImageView)panel.findViewById(R.id.freeSign_iv);
			RelativeLayout.LayoutParams freeSign_ivParams = (RelativeLayout.LayoutParams) freeSign_iv.getLayoutParams();
			freeSign_ivParams.width = screenWidth / 14;
			freeSign_ivParams.height = (int)((screenWidth / 14)*0.6);
			freeSign_ivParams.setMargins(0, (screenWidth / 70), (screenWidth / 70), 0);
			
			title = (TextView)panel.findViewById(R.id.title);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.dialogTextSize);
			
			RelativeLayout.LayoutParams commentCountParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
			int left = smallSpace;
			int top = (int)(smallSpace * 0.8);
			int right = 0;
			int bottom = (int)(screenWidth * 0.006);
			commentCountParams.setMargins(left, top, right, bottom);
			
			// Official cards hide the author portrait, name and certification.
			if(official) {
				portrait.setVisibility(View.GONE);
				name.setVisibility(View.GONE);
				certification.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Loads only images not yet marked loaded for this info, and sets no placeholder. Called
		 * from loadOverspeedImg for every bound holder.
		 */
		public void loadImage(final SectionContentInfo info) {
			// 节目图片加载主图或封面
			if (loadableImg && !info.isLoadContentImg()) {
				if(isFromHome) {
					coverUrl = info.getHorizontalPic();
				} else {
					coverUrl = info.getCover();
				}
				img.setTag(ApiHelper.imageResizeUrl(coverUrl, ApiHelper.coverImageSize, 0));
				asyncImage.a(img.getTag().toString(), 0.75,  new ImageLoader.ImageLoadListener() {
						@Override
						public void imageLoaded(Bitmap roundBitmap, String imageUrl) { 
							if (loadableImg && roundBitmap != null && imageUrl.equals(img.getTag().toString())) {
								info.setLoadContentImg(true);
								img.setImageBitmap(roundBitmap);
							}
						}
					}
				);
			}
			
			// 加载用户头像
			if (loadableImg && !info.isLoadHeadimg() &&!(TextUtils.isEmpty(info.getHeadImg()))) {
				final String url = ApiHelper.imageResizeUrl(info.getHeadImg(), ApiHelper.headImageSize, 0);
				asyncImage.a(url, new ImageLoader.ImageLoadListener() {
					@Override
					public void imageLoaded(Bitmap roundBitmap, String imageUrl) {
						// NormalViewHolder.this is compared against bindNormals, so the result is
						// kept only while this holder still shows the info.
						if (loadableImg && roundBitmap != null && imageUrl.equals(url) && bindNormals.get(NormalViewHolder.this) == info) {
							info.setLoadHeadimg(true);
							portrait.setImageBitmap(ApiHelper.toCircleBitmap(roundBitmap));
						}
					}
				});
			}
		}
	}
	
	/**
	 * Opens the author's home page from a portrait or name tap as a visitor; the view's tag must
	 * be the Integer id set at bind time.
	 */
	private View.OnClickListener openHomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), MediaSelfHomeActivity.class);
			intent.putExtra("media_self_id", (Integer)v.getTag());
			intent.putExtra("visitor", true);
			v.getContext().startActivity(intent);
		}
	};

	/**
	 * Taps without an info tag do nothing.
	 */
	private View.OnClickListener openPlayerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SectionContentInfo contentInfo = (SectionContentInfo)v.getTag();
			if (contentInfo != null) {
				ContentLauncher.openSectionContent(context, null, null, contentInfo);
			}
		}
	};
	
	/**
	 * A scroll step under 50 px in either direction enables loading, e.g. 30 gives true and -80
	 * gives false. Returns the new value.
	 */
	public boolean setLoadableImg(int dy) {
		if(Math.abs(dy) < 50) {
			loadableImg = true;
		} else {
			loadableImg = false;
		}
		return loadableImg;
	}
	
	/**
	 * Re-enables loading and runs loadImage on each holder currently bound, filling images skipped
	 * during fast scrolling.
	 */
	public void loadOverspeedImg(){
		loadableImg = true;
		for (Map.Entry<NormalViewHolder, SectionContentInfo> entry : bindNormals.entrySet()) {
			entry.getKey().loadImage(entry.getValue());
		}
	}
	
	/**
	 * Returns null while no banner is bound.
	 */
	public View getBannerPanel() {
		return bannerViewHolder != null ? bannerViewHolder.itemView : null;
	}
}
