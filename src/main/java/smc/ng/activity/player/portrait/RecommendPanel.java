/*
 * Shows up to four related items in a grid, taken from the item list held by the player settings.
 * Column count and padding are chosen once at setup from the demand type and video type, and
 * getView builds a live-channel row for video type 4 and a cover-and-title cell for any other
 * type. A tap starts playback of the tapped item through the activity, and a listener on the
 * player settings redraws the grid whenever the settings report back. refresh() asks the settings
 * to load page 0.
 */
package smc.ng.activity.player.portrait;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader.ImageLoadListener;
import com.ng.custom.view.gridview.QLGridView;
import com.ng.custom.view.proportion.ProportionImageView;
import com.ng.custom.view.textview.MarqueeTextView;

import java.util.Date;
import java.util.List;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.RecommendLoader.RecommendItem;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

public class RecommendPanel {
	private VideoPlayerActivity activity;
	private QLGridView gridView;
	private RecommendAdapter adapter;
	
	public RecommendPanel(VideoPlayerActivity activity, View mainView) {
		this.activity = activity;
		initViews(mainView);
	}
	
	private void initViews(View mainView) {
		// Raw pixel margin above the whole recommend section.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mainView.findViewById(R.id.recommend_panel).getLayoutParams();
		params.topMargin = 20;
		
		TextView recommendText = (TextView) mainView.findViewById(R.id.recommend_text);
		recommendText.setText("相关推荐");
		recommendText.setPadding(20, 30, 0, 0);
		// This heading's size comes from a screen-relative helper rather than the shared sp
		// constant used for other labels.
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.screenRelativeSize(activity, 0.045F));
		
		// The adapter keeps the list object it is given rather than a copy, so
		// notifyDataSetChanged only shows changes made to that same list.
		adapter = new RecommendAdapter(activity.getPlaybackData().getPlayerSettings().getItems());

		gridView = (QLGridView) mainView.findViewById(R.id.recommend_list);
		// Demand type 17 always gets two columns, whatever the video type.
		if(activity.getPlaybackData().getDemandType() == 17){
			gridView.setNumColumns(2);
			gridView.setPadding(10, 10, 10, 30);
		}else{
			// The listed video types get a two-column grid and type 4 a single column for channel
			// rows; any other type keeps the column count set in the layout.
			switch (activity.getPlaybackData().getVideoType()) {
			case 1:
			case 2:
			case 3:
			case 111:
			case 112:
			case 115:
			case 1113:
				gridView.setNumColumns(2);
				gridView.setPadding(10, 10, 10, 30);
				break;
			case 4:
				gridView.setNumColumns(1);
				gridView.setPadding(0, 20, 0, 0);
				break;
			default:
				break;
			}
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index the adapter's list directly; since getCount caps at 4, only
				// positions 0 to 3 can be tapped.
				RecommendItem item = adapter.items.get(position);
				// Demand type 17 passes the item's content type and 17; every other case passes
				// type2 and 0.
				if(activity.getPlaybackData().getDemandType() == 17){
					activity.playVideo(item.getSectionId(), item.getContentType(), item.getId(), 17);
				}else{
					activity.playVideo(item.getSectionId(), item.getType2(), item.getId(), 0);
				}
			}
		});
		
		activity.getPlaybackData().getPlayerSettings().addListener(new ValueCallback<Boolean, Boolean>() {

			@Override
			public void onCallBack(Boolean result, Boolean prev) {
				// Both callback arguments are ignored; every report just redraws the grid.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Sizes are computed once from screen width in the constructor and reused for every row.
	 */
	private class RecommendAdapter extends BaseAdapter {

		private List<RecommendItem> items;
		private int imageWidth;
		private int imageHeight;
		
		private int padding;
		private int flagSize;
		private int logoSize;

		public RecommendAdapter(List<RecommendItem> items) {
			this.items = items;
			
			imageWidth = ApiHelper.getScreenWidth(activity) / 3;
			// Worked for a 1080 px wide screen: padding 10, imageWidth 359, imageHeight 269,
			// flagSize 115 and logoSize 54.
			int width = ApiHelper.getScreenWidth(activity);
			padding = (int) (width * 0.01);
			imageWidth = (int) (width * 0.333);
			imageHeight = (int) (imageWidth * 0.75);
			flagSize = (int) (width / 9.375);
			logoSize = (width / 20);
		}
		
		@Override
		public int getCount() {
			// Never shows more than four items, even if the list holds more.
			return Math.min(items.size(), 4);
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the item; the click handler reads the list directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The video type is read on every call, so a change in type changes the row style at
			// the next redraw.
			switch (activity.getPlaybackData().getVideoType()) {
			case 4:
				return buildChannelItem(position, convertView);
			default:
				return buildVideoItem(position, convertView);
			}
		}
		
		private View buildChannelItem(int position, View convertView) {
			final RecommendItem item = items.get(position);
			
			View channelItem = View.inflate(activity, R.layout.item_live_channel, null);
			// Mutable holder shared by the two image callbacks below, since an anonymous class can
			// only capture final locals; it records whether the real screenshot has arrived.
			final ScreenshotState screenshotState = new ScreenshotState();
			
			/** 获取直播频道快照 */
			final ImageView screenshot = (ImageView) channelItem.findViewById(R.id.screenshot);
			screenshot.setImageResource(R.drawable.img_nodata_loading_small);
			final String url = ApiHelper.withDimensions(item.getImageUrl(), ApiHelper.thumbnailWidth, 0);
			activity.getImageLoader().loadImage(url, new ImageLoadListener() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String loadedUrl) {
					// The loaded URL must match the requested one before the bitmap is applied.
					if (bitmap != null && loadedUrl.equals(url)) {
						screenshot.setImageBitmap(bitmap);
						screenshotState.loaded = true;
					}
				}
			});
			RelativeLayout.LayoutParams ssparams = (RelativeLayout.LayoutParams)screenshot.getLayoutParams();
			ssparams.width = imageWidth;
			ssparams.height = imageHeight;
			ssparams.setMargins(20, 20, 20, 20);
			
			View feeFlag = channelItem.findViewById(R.id.fee_flag);
			// The fee flag shows when the flag value is 0; INVISIBLE rather than GONE keeps its
			// space in the layout.
			if (item.getFeeFlag()==0) {
				feeFlag.setVisibility(View.VISIBLE);
			} else {
				feeFlag.setVisibility(View.INVISIBLE);
			}
			RelativeLayout.LayoutParams feeFlagParams = (RelativeLayout.LayoutParams)feeFlag.getLayoutParams();
			feeFlagParams.width = flagSize;
			feeFlagParams.height = flagSize;
			
			View panel = channelItem.findViewById(R.id.right_panel);
			RelativeLayout.LayoutParams ppparams = (RelativeLayout.LayoutParams)panel.getLayoutParams();
			ppparams.height = imageHeight;
			ppparams.setMargins(0, 20, 20, 0);
			
			/** 频道logo */
			final ImageView logo = (ImageView) panel.findViewById(R.id.logo);
			logo.setImageResource(R.drawable.img_nodata_loading_small);
			final String logoUrl = ApiHelper.withDimensions(item.getSecondCover(), ApiHelper.thumbnailWidth, 0);
			activity.getImageLoader().loadImage(logoUrl, new ImageLoadListener() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if (bitmap != null && url.equals(logoUrl)) {
						logo.setImageBitmap(bitmap);
						// If the logo arrives first it fills the screenshot slot as a preview; a
						// later screenshot then replaces it, because the screenshot callback
						// always sets its bitmap.
						if (!screenshotState.loaded) { // 如果快照未加载完成，显示同比例的频道logo作为预览图
							screenshot.setImageBitmap(bitmap);
						}
					} else {
						// A failed or mismatched logo load falls back to the placeholder.
						logo.setImageResource(R.drawable.img_nodata_loading_small);
					}
				}
			});
			LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams)logo.getLayoutParams();
			logoParams.width = logoSize;
			logoParams.height = logoSize;
			
			/** 频道名称 */
			TextView channelName = (TextView) panel.findViewById(R.id.channel_name);
			channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.itemTextSizeSp);
			channelName.setText(item.getName());
			
			TextView nowTime = (TextView) panel.findViewById(R.id.now_time);
			nowTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.itemTextSizeSp);
			// An empty start time clears the text; otherwise the time is set in the try block
			// below.
			if (TextUtils.isEmpty(item.getProgramPlayingStartTime())) {
				nowTime.setText("");
			}
			
			MarqueeTextView nowName = (MarqueeTextView) panel.findViewById(R.id.now_name);
			nowName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.itemTextSizeSp);
			if (TextUtils.isEmpty(item.getProgramPlaying())) {
				nowName.setText("");
			} else if (!nowName.getText().equals(item.getProgramPlaying())) {
				nowName.setText(item.getProgramPlaying());
			}
			
			TextView nextTime = (TextView) panel.findViewById(R.id.next_time);
			nextTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.itemTextSizeSp);
			if (TextUtils.isEmpty(item.getProgramNextStartTime())) {
				nextTime.setText("");
			}

			TextView nextName = (TextView) panel.findViewById(R.id.next_name);
			nextName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.itemTextSizeSp);
			if (TextUtils.isEmpty(item.getProgramNext())) {
				// With no next program, a fixed placeholder text is shown.
				nextName.setText("暂无节目预告");
			} else {
				nextName.setText(item.getProgramNext());
			}
			
			/** 节目时间进度显示 */
			ProgressBar progressBar = (ProgressBar) panel.findViewById(R.id.propress);
			// Bar height equals padding, 1% of screen width, e.g. 10 px on a 1080 px screen.
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, padding));
			// If either time fails to parse, the catch skips the remaining steps; when only the
			// end fails, the start time is shown but the next time and progress stay unset.
			try {
				Date start = ApiHelper.dateTimeFormat.parse(item.getProgramPlayingStartTime());
				nowTime.setText(ApiHelper.timeFormat.format(start));
				
				Date end = ApiHelper.dateTimeFormat.parse(item.getProgramNextStartTime());
				nextTime.setText(ApiHelper.timeFormat.format(end));
				// Elapsed share of the current program in whole percent: start 20:00, next start
				// 20:30 and server time 20:12 give 12/30 × 100 = 40.
				progressBar.setProgress((int) ((double) (ApiHelper.getServerTimeMillis() - start.getTime()) / (end.getTime() - start.getTime()) * 100.0));
			} catch (Exception e) {
				Log.getStackTraceString(e);
			}
			
			// The last shown row hides its divider; with six items getCount is 4, so row 3 is
			// treated as last.
			if (getCount() - 1 == position) {
				channelItem.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
			}
			return channelItem;
		}
		
		private View buildVideoItem(int position, View convertView) {
			RecommendItem item = adapter.items.get(position);
			View videoItem = View.inflate(activity, R.layout.item_video_player_recommend, null);
			videoItem.setPadding(10, 30, 10, 0);
			
			final ProportionImageView image = (ProportionImageView) videoItem.findViewById(R.id.img);
			image.setImageResource(R.drawable.img_nodata_loading_small);
			// The cover is requested at thumbnail width, with a 3/4 ratio passed to the loader.
			final String url = ApiHelper.imageResizeUrl(item.getSecondCover(), ApiHelper.thumbnailWidth, 0);
			activity.getImageLoader().loadImage(url, 3D / 4, new ImageLoadListener() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String loadedUrl) {
					if (bitmap!=null && loadedUrl.equals(url)) {
						image.setImageBitmap(bitmap);
					}
				}
			});
			
			TextView name = (TextView)videoItem.findViewById(R.id.name);
			name.setPadding(0, 15, 0, 0);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.itemTextSizeSp);
			name.setText(item.getName());
			
			return videoItem;
		}
	}

	/**
	 * Holds only the screenshot-loaded flag for a single channel row.
	 */
	private class ScreenshotState {
		
		private boolean loaded = false;
	}

	public void refresh() {
		// Always reloads from page 0.
		activity.getPlaybackData().getPlayerSettings().loadPage(activity, 0);
	}
}
