/*
 * Builds and drives the landscape overlay of the video player: a top bar with back, favourite,
 * share and more buttons, plus a share panel and a more panel that are handed to the
 * PlayerControlPanel for display. The constructor runs initViews, which sizes the buttons from the
 * screen width, then creates both panels and the slide animations. One shared click listener
 * routes each button and tab tap to the activity, its playback data or the controller. The more
 * panel holds a related list backed by the player settings' item list and a series grid backed by
 * the series controller; callbacks registered on both refresh these views when data arrives.
 * updateTitle fills the title for a given content type and picks which more-panel tab is shown, so
 * it needs the panels built first.
 */
package smc.ng.activity.player.landscape;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.share.ShareEditActivity;
import com.ng.custom.share.ShareHelper;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.view.animation.AnimationAdapter;
import com.ng.custom.view.listview.QLXListView;
import com.ng.custom.view.listview.QLXView;

import java.util.HashMap;
import java.util.List;

import smc.ng.activity.inform.InformActivity;
import smc.ng.activity.player.PlayerControlPanel;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.RecommendLoader;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.pojo.AlbumInfo;
import smc.ng.data.pojo.AudioInfo;
import smc.ng.data.pojo.MediaSelfAlbumInfo;
import smc.ng.data.pojo.MediaSelfVideoInfo;
import smc.ng.data.pojo.VideoContentInfo;
import smc.ng.xintv.a.R;

/**
 * 视频播放器横屏界面的主要控件
 */
public class LandscapeControls{
	
	/**
	 * The activity is the route to everything outside this class: playback data, the image loader,
	 * the barrage manager and resources.
	 */
	private VideoPlayerActivity activity;
	/**
	 * Panel host that receives sharePanel and morePanel through setPanelContent and hides the
	 * controls before barrage input opens.
	 */
	private PlayerControlPanel controller;
	
	private View topBar;
	private TextView videoName;
	private TextView videoSource;
	/**
	 * Hidden at setup and given no click listener in this class; getBarrageSwitch exposes it, and
	 * clickListener has a case for its id that opens barrage input.
	 */
	private ImageView barrageSwitch;
	private ImageView collectButton;
	
	/** 面板内容 */
	// 分享
	private View sharePanel;
	/**
	 * Supplies the rows of the share list and also performs the share, through its ShareHelper,
	 * when a plain share row is tapped.
	 */
	private ShareAdapter shareAdapter;
	private ListView shareList;

	// 更多
	private View morePanel;
	// tab
	private TextView relatedButton;    // 相关
	private TextView seriesButton;     // 选集
	private View divider;              // tab分割
	// 相关
	private QLXListView relatedList;   // 相关列表
	private RelatedAdapter relatedAdapter;
	private GridView seriesGrid;       // 剧集信息
	
	private Animation slideInAnimation;
	/**
	 * Sets the top bar's visibility only when an animation ends, so during a slide-out the bar
	 * stays visible until the end and then becomes INVISIBLE, which keeps its layout space. It
	 * compares by identity against the two loaded animations, so any other animation is ignored.
	 */
	private AnimationAdapter animationListener = new AnimationAdapter() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (animation == slideInAnimation) {
				topBar.setVisibility(View.VISIBLE);
			} else if (animation == slideOutAnimation) {
				topBar.setVisibility(View.INVISIBLE);
			}
		}
	};
	private Animation slideOutAnimation;
	
	/**
	 * Cached by initViews and reused for button widths and share icon sizes, so layout math stays
	 * in screen pixels.
	 */
	private int screenWidth;
	
	/**
	 * The root must contain top_bar with the button ids looked up below, and the activity's
	 * playback data must already be readable, because initViews reads the demand type and video
	 * type.
	 */
	public LandscapeControls(VideoPlayerActivity activity, PlayerControlPanel controller, View root) {
		this.activity = activity;
		this.controller = controller;
		initViews(root);
	}
	
	/**
	 * Shared by the top-bar buttons and the two more-panel tabs; it dispatches on the view id, and
	 * ids not listed are ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:     // 切回竖屏
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case R.id.btn_share_panel:     // 显示分享面板
				// The tapped button is disabled and passed to the controller along with the panel,
				// so a second tap cannot request the panel again while it is being shown.
				v.setEnabled(false);
				controller.setPanelContent(sharePanel, v, new PlayerControlPanel.PanelListener() {
					@Override
					public void onPanelToggled(boolean show) {
						shareList.setEnabled(!show);
					}
				});
				break;
			case R.id.btn_collect:     // 收藏
				// With an album id above zero, the album id and the current series album's id are
				// sent with the album flag set; otherwise zeros are sent with it cleared. Any
				// exception while building or sending the toggle ends in a short busy toast
				// instead of crashing the player.
				try{
					if(activity.getPlaybackData().getAlbumId() > 0){
						activity.getPlaybackData().toggleCurrentFavorite(activity, false, true, activity.getPlaybackData().getAlbumId(), activity.getPlaybackData().seriesController.getCurrentAlbum().getId(), activity.getPlaybackData().getDemandType(), collectButton);	
					}else{
						activity.getPlaybackData().toggleCurrentFavorite(activity, false, false, 0, 0 , activity.getPlaybackData().getDemandType(), collectButton);
					}
				}catch(Exception e){
					Toast.makeText(activity, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_more:    // 显示更多面板
				v.setEnabled(false);
				controller.setPanelContent(morePanel, v, new PlayerControlPanel.PanelListener() {
					@Override
					public void onPanelToggled(boolean show) {
						if (seriesGrid != null) {
							seriesGrid.setEnabled(!show);
						}
						relatedList.setEnabled(!show);
					}
				});
				break;
			case R.id.btn_barrage_switch:     // 弹幕开关
				// Order matters: the controls are hidden first, then barrage input opens, then the
				// controller animates the edit box into view.
				controller.hideControls(true);
				activity.getBarrageManager().showInput();
				controller.animateBarrageEdit();
				break;
			case R.id.btn_series_select:      // 选集
				// Acts only when the series grid is hidden. The chosen tab gets the app_style
				// color and the other turns white; the hidden view becomes INVISIBLE, not GONE, so
				// both keep their place in the layout.
				if (seriesGrid.getVisibility()!=View.VISIBLE) {
					relatedButton.setTextColor(0xffffffff);
					seriesButton.setTextColor(activity.getResources().getColor(R.color.app_style));
					relatedList.setVisibility(View.INVISIBLE);
					seriesGrid.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_related_select:    // 相关
				if (relatedList.getVisibility()!=View.VISIBLE) {
					seriesButton.setTextColor(0xffffffff);
					relatedButton.setTextColor(activity.getResources().getColor(R.color.app_style));
					seriesGrid.setVisibility(View.INVISIBLE);
					relatedList.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	
	private void initViews(View root) {
		
		// All top-bar sizes scale with screen width. For a width of 1080: more width is
		// (int)(1080*0.1307)=141, padding is (int)(1080*0.0347)=37, share width is 162, and the
		// more button's right margin is (int)(1080/37.5)=28.
		screenWidth = ApiHelper.getScreenWidth(activity);
		int moreWidth = (int) (screenWidth * 0.1307);
		
		topBar = root.findViewById(R.id.top_bar);
		// 设置点击回调
		topBar.findViewById(R.id.btn_back).setOnClickListener(clickListener);
		videoName = (TextView) topBar.findViewById(R.id.video_name);
		videoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		videoSource = (TextView) topBar.findViewById(R.id.video_source);
		videoSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.sourceTextSize);
		barrageSwitch = (ImageView) topBar.findViewById(R.id.btn_barrage_switch);
		barrageSwitch.setVisibility(View.GONE);
		collectButton = (ImageView) topBar.findViewById(R.id.btn_collect);
		collectButton.setOnClickListener(clickListener);
		int leftPadding = (int) (screenWidth * 0.0347);

		View btnShare = topBar.findViewById(R.id.btn_share_panel);
		btnShare.setOnClickListener(clickListener);
		btnShare.getLayoutParams().width = (int)(screenWidth*0.150);
		btnShare.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
		// The share button is hidden only when the demand type is 17 and ContentLauncher's enabled
		// flag is true; in every other case it is shown.
		if(activity.getPlaybackData().getDemandType() == 17){
			if(ContentLauncher.getEnabledFlag()){
				topBar.findViewById(R.id.btn_share_panel).setVisibility(View.GONE);
			}else{
				topBar.findViewById(R.id.btn_share_panel).setVisibility(View.VISIBLE);
			}
		}else{
			topBar.findViewById(R.id.btn_share_panel).setVisibility(View.VISIBLE);
		}
		// 更多按钮
		TextView btnMore = (TextView) topBar.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(clickListener);
		btnMore.setPadding(leftPadding, 0, leftPadding, 0);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) btnMore.getLayoutParams();
		parms.width = moreWidth;
		parms.rightMargin= (int)(screenWidth/37.5);
		
		// The switch has only a default branch, so panels and animations are built for every video
		// type; updateTitle depends on the tab views and grid created here.
		switch (activity.getPlaybackData().getVideoType()) {
		default:
			createSharePanel();
			createMorePanel();
			loadAnimations();
			break;
		}
	}
	
	/**
	 * 创建分享面板
	 */
	private void createSharePanel() {
		sharePanel = View.inflate(activity, R.layout.video_player_landscape_share_panel, null);
		sharePanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView shareText = (TextView) sharePanel.findViewById(R.id.share_text);
		// The header text size comes from ApiHelper's shared small size, and the fixed 15 px
		// bottom margin below it is not scaled by screen width.
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
		shareText.setText("分享至");
		((LinearLayout.LayoutParams) shareText.getLayoutParams()).bottomMargin = 15;
		
		shareAdapter = new ShareAdapter();
		shareList = (ListView) sharePanel.findViewById(R.id.share_list);
		shareList.setAdapter(shareAdapter);
		// Positions 4 and 5 open the submit and report screens; every other position is passed
		// unchanged to ShareHelper.share, so list order must match ShareHelper's entry order. The
		// submit screen gets the share info serialized to JSON under "share_info".
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				// 投稿
				case 4:
					Intent intent = new Intent(view.getContext(), ShareEditActivity.class);
					intent.putExtra("share_info", ApiHelper.getGson().toJson(activity.getPlaybackData().getShareInfo(activity)));
					activity.startActivity(intent);
					break;
				// 举报
				case 5:
					// The report screen's ids come from the share URL's query string: "id" and
					// "contentType" are read with parseIntOrDefault and a default of 0, and the
					// name comes from getName(false).
					Uri uri = Uri.parse(activity.getPlaybackData().getShareInfo(activity).getUrl());
					intent = new Intent(view.getContext(), InformActivity.class);
					intent.putExtra("videoId", ApiHelper.parseIntOrDefault(uri.getQueryParameter("id"), 0));
					intent.putExtra("videoType", ApiHelper.parseIntOrDefault(uri.getQueryParameter("contentType"), 0));
					intent.putExtra("video_name", activity.getPlaybackData().getShareInfo(activity).getName(false));
					activity.startActivity(intent);
					break;
				// 分享
				default:
					shareAdapter.shareManager.share(position, activity.getPlaybackData().getShareInfo(activity));
					break;
				}
			}
		});
	}
	
	/**
	 * 创建更多面板
	 */
	private void createMorePanel() {
		morePanel = View.inflate(activity, R.layout.video_player_landscape_more_panel, null);
		morePanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// These paddings are fixed pixel values, unlike the top bar's width-scaled ones, and are
		// reused as the grid's spacing below.
		int leftPadding = 30;
		int rightPadding = 30;
		morePanel.findViewById(R.id.top_bar).setPadding(leftPadding, leftPadding, rightPadding, 0);
		// tab默认选中项
		relatedButton = (TextView) morePanel.findViewById(R.id.btn_related_select);
		relatedButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
		relatedButton.setText("相关");
		relatedButton.setOnClickListener(clickListener);
		
		// 相关
		relatedAdapter = new RelatedAdapter(activity.getPlaybackData().getPlayerSettings().getItems());
		relatedList = (QLXListView) morePanel.findViewById(R.id.related_list);
		relatedList.setPadding(leftPadding, 20, rightPadding, 0);
		relatedList.setAdapter(relatedAdapter);
		relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header rows, so the header count is subtracted to index
				// the item list; with one pull-refresh header, tapping position 1 reads items[0].
				RecommendLoader.RecommendItem item = relatedAdapter.items.get(position - relatedList.getHeaderViewsCount());
				// Demand type 17 plays the item with its content type and passes 17 on; every
				// other demand type uses type2 and passes 0.
				if (activity.getPlaybackData().getDemandType()==17) {
					activity.playVideo(item.getSectionId(), item.getContentType(), item.getId(), 17);
				}else {
					activity.playVideo(item.getSectionId(), item.getType2(), item.getId(),0);
				}
				
			}
		});
		// Pull-to-refresh reloads from page 0, while scrolling to the end asks the settings to
		// load the next page.
		relatedList.setQLXViewListener(new QLXView.QLXViewListener() {
			@Override
			public void onRefresh() {
				activity.getPlaybackData().getPlayerSettings().loadPage(activity, 0);
			}
			@Override
			public void onLoadMore() {
				activity.getPlaybackData().getPlayerSettings().loadMore(activity);
			}
		});  
		// Each load result enables pull-to-load-more only when it succeeded and the list is not
		// full. Every result, failures included, refreshes the adapter and stops both the refresh
		// and load-more indicators, so a failed load does not leave a spinner running.
		activity.getPlaybackData().getPlayerSettings().addListener(new ValueCallback<Boolean, Boolean>() {
			@Override
			public void onCallBack(Boolean success, Boolean reset){
				if (success && !activity.getPlaybackData().getPlayerSettings().isFull()) {
					relatedList.setPullLoadEnable(true);
				}else {
					relatedList.setPullLoadEnable(false);
				}
				relatedAdapter.notifyDataSetChanged();
				relatedList.stopRefresh();
				relatedList.stopLoadMore();
			}
		});
		
		// tab分割
		divider = morePanel.findViewById(R.id.divider);
		
		// 剧集信息
		seriesGrid = (GridView) morePanel.findViewById(R.id.series_list);
		seriesGrid.setTag(-1);
		seriesGrid.setVerticalSpacing(rightPadding);
		seriesGrid.setHorizontalSpacing(rightPadding);
		seriesGrid.setPadding(leftPadding, 20, rightPadding, 0);
		seriesGrid.setAdapter(activity.getPlaybackData().getSeriesController().getTextAdapter());
		// Only a true first flag changes the grid: the second flag selects 3 columns when true and
		// 1 column when false.
		activity.getPlaybackData().getSeriesController().addSelectionListener(new ValueCallback<Boolean, Boolean>() {
			@Override
			public void onCallBack(Boolean value1, Boolean value2){
				if(value1){
					if(value2){
						seriesGrid.setNumColumns(3);
					}else{
						seriesGrid.setNumColumns(1);
					}
				}
			}
		});
		
		LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams)divider.getLayoutParams();
		laParams.setMargins(leftPadding, 0, rightPadding, 0);
		// 选集
		seriesButton = (TextView) morePanel.findViewById(R.id.btn_series_select);
		seriesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
		seriesButton.setText("选集");
		seriesButton.setOnClickListener(clickListener);
	}
	
	/**
	 * 装载动画
	 */
	private void loadAnimations() {
		// Both animations share animationListener, which tells them apart by identity and sets the
		// bar's final visibility.
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
		slideInAnimation.setAnimationListener(animationListener);
		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
		slideOutAnimation.setAnimationListener(animationListener);
	}
	
	/**
	 * 根据当前播放内容更新
	 */
	public void updateTitle(int type) {

		// In demand type 17, type 2 reads the self album and type 1 the self video; any other type
		// leaves the name null. Outside demand type 17, types without a case also leave it null,
		// so the title is cleared.
		String name=null,source=null;
		if (17==activity.getPlaybackData().getDemandType()) {
			if (type==2) {
				MediaSelfAlbumInfo info = activity.getPlaybackData().getMediaSelfAlbumInfo();
				name = info.getAlbumname();
				source = info.getName();
			}else if(type==1){
				MediaSelfVideoInfo videoInfo = activity.getPlaybackData().getMediaSelfDemandInfo().getContentInfo();
				name = videoInfo.getName();
				source = videoInfo.getSourceurl();
			}
			
		}else {
			switch (type) {
			case 1:
			case 2:
				MediaSelfVideoInfo videoInfo = activity.getPlaybackData().getMediaSelfDemandInfo().getContentInfo();
				name = videoInfo.getName();
				source = videoInfo.getSourceurl();
				break;
			case 3:  // 专辑
				MediaSelfAlbumInfo selfAlbumInfo = activity.getPlaybackData().getMediaSelfAlbumInfo();
				name = selfAlbumInfo.getAlbumname();
				source = selfAlbumInfo.getName();
				break;
			case 4:  // 直播
				name = activity.getPlaybackData().getBroadcastChannel().getChannelName();
				source = activity.getResources().getString(R.string.app_name);
				break;
			case 111:
				VideoContentInfo recordInfo = activity.getPlaybackData().getDemandInfo().getContentInfo();
				name = recordInfo.getName();
				source = recordInfo.getSourceurl();
				break;
			case 112:  // 音频
				AudioInfo audioInfo = activity.getPlaybackData().getAudioInfo();
				name = audioInfo.getName();
				source = audioInfo.getSourceurl();
				break;
			case 115:
				AlbumInfo albumInfo = activity.getPlaybackData().getAlbumInfo();
				name = albumInfo.getAlbumname();
				source = albumInfo.getSourceurl();
				break;
			}
		}
		videoName.setText(name);
		// The source text is computed per type but the source view is hidden every time, so only
		// the name is displayed.
		videoSource.setVisibility(View.GONE);
		updateFavoriteIcon();  // 收藏图标
		
		// 选集
		if (activity.getPlaybackData().getVideoType() == type) {
			switch (activity.getPlaybackData().getVideoType()) {
			// Album types show the series tab, selected and with its grid visible, plus the
			// divider, and make the related tab clickable again.
			case 3:  // 专辑
			case 115:
				seriesButton.setVisibility(View.VISIBLE);
				seriesButton.setTextColor(activity.getResources().getColor(R.color.app_style));
				divider.setVisibility(View.VISIBLE);
				relatedButton.setTextColor(0xffffffff);
				relatedButton.setOnClickListener(clickListener);
				seriesGrid.setVisibility(View.VISIBLE);
				relatedList.setVisibility(View.INVISIBLE);
				break;
			default:  // 单集视频
				// Single videos hide the series tab and divider, mark the related tab as selected
				// and drop its click listener, so tapping it does nothing.
				seriesButton.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				relatedButton.setTextColor(activity.getResources().getColor(R.color.app_style));
				relatedButton.setOnClickListener(null);
				seriesGrid.setVisibility(View.INVISIBLE);
				
				relatedList.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * 更新红心按钮状态
	 */
	public void updateFavoriteIcon() {
		// The icon reflects only the playback data's favourite state, so call this after anything
		// that changes that state.
		if (activity.getPlaybackData().isFavorite()) {
			collectButton.setImageResource(R.drawable.btn_favorite_pressed);
		} else {
			collectButton.setImageResource(R.drawable.btn_favorite_l_default);
		}
	}
	
	/**
	 * 以动画显示或隐藏顶部栏
	 * @param minimum true时隐藏，false时显示
	 */
	public void togglePanel(boolean minimum) {
		// Only starts the animation; the top bar's visibility changes when animationListener sees
		// the animation end.
		if (minimum) {
			topBar.startAnimation(slideOutAnimation);
		} else {
			topBar.startAnimation(slideInAnimation);
		}
	}
	
	/**
	 * 获取弹幕开关控件
	 */
	public ImageView getBarrageSwitch() {
		return barrageSwitch;
	}
	
	/**
	 * 分享列表
	 */
	private class ShareAdapter extends BaseAdapter {
		// 管理类
		private ShareHelper shareManager;
		
		public ShareAdapter() {
			// One ShareHelper per adapter, created with false; getView and the item click handler
			// both read entries from it by position.
			shareManager = new ShareHelper(activity, false);
		}
		
		@Override
		public int getCount() {
			// For demand type 17 the count is one less than ShareHelper's, so the last entry is
			// never shown; with 6 entries, positions 0 to 4 appear.
			int tmp=0;
			if(activity.getPlaybackData().getDemandType() == 17) {
				tmp=shareManager.getCount() - 1;
			}else{
				tmp=shareManager.getCount();
			}
			return tmp;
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
			HashMap<String, View> views = null;
			// A recycled row is reused only if it carries the view map in its tag; otherwise a new
			// row is inflated and sized. Icon and name are rebound by position on every call.
			if (convertView == null || (views = (HashMap<String, View>) convertView.getTag()) == null) {
				convertView = View.inflate(activity, R.layout.item_video_player_landscape_share, null);
				TextView textView = (TextView)convertView.findViewById(R.id.text);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
				LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
				textParams.setMargins(30, 15, 0, 15);
				View imageView = convertView.findViewById(R.id.img);
				LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
				imgParams.setMargins(0, 15, 0, 15);
				// The icon is square at 10% of screen width, for example 108 px on a 1080-wide
				// screen.
				imageView.getLayoutParams().width = (int)(screenWidth*0.100);
				imageView.getLayoutParams().height = (int)(screenWidth*0.100);
				views = new HashMap<String, View>();
				views.put("img", imageView);
				views.put("text", textView);
				convertView.setTag(views);
			}
			
			((ImageView)views.get("img")).setImageResource(shareManager.getIconId(position));
			((TextView)views.get("text")).setText(shareManager.getName(position));
			
			return convertView;
		}
		
	}
	
	
	/**
	 * 相关列表适配器
	 */
	private class RelatedAdapter extends BaseAdapter {
		/**
		 * Shared with the settings loader; getCount and item clicks read it live.
		 */
		private List<RecommendLoader.RecommendItem> items;
		/**
		 * These three are filled lazily, once, from the first laid-out live logo, and are then
		 * shared by all live rows.
		 */
		private int circleDiameter;  // 圆形背景图直径
		private int imageSize;       // logo等比例缩小后的尺寸
		private Bitmap circleBitmap;  // 圆形背景图
		
		private int thumbSize; // 缩略图尺寸
		
		public RelatedAdapter(List<RecommendLoader.RecommendItem> items) {
			this.items = items;
			// Thumbnails are requested at 16% of screen width, for example (int)(1080*0.16)=172
			// px.
			thumbSize = (int) (ApiHelper.getScreenWidth(activity) * 0.16);
		}
		
		@Override
		public int getCount() {
			return items.size();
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
			// The row layout follows the playback's video type: type 4 gets live-channel rows and
			// every other type gets video rows.
			switch (activity.getPlaybackData().getVideoType()) {
			case 4:  // 直播
				return getLiveView(position, convertView);
			default:  // 点播
				return getVideoView(position, convertView);
			}
		}
		
		private View getLiveView(int position, View convertView) {
			final RecommendLoader.RecommendItem item = items.get(position);
			HashMap<String, View> views = null;
			
			// Same view-map tag pattern as the share rows; text is rebound on every call, and the
			// "now_program" line prefixes the program with a live label.
			if (convertView == null || (views = (HashMap<String, View>) convertView.getTag()) == null) {
				convertView = View.inflate(activity, R.layout.item_live_related, null);
				convertView.setPadding(0, 20, 0, 20);
				convertView.findViewById(R.id.text_panel).setPadding(20, 0, 0, 0);
				TextView nameView = (TextView) convertView.findViewById(R.id.name);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
				TextView tvNowProgram = (TextView) convertView.findViewById(R.id.now_program);
				tvNowProgram.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
				views = new HashMap<String, View>();
				views.put("logo", convertView.findViewById(R.id.logo));
				views.put("name", nameView);
				views.put("now_program", convertView.findViewById(R.id.now_program));
				convertView.setTag(views);
			}
			
			((TextView)views.get("name")).setText(item.getName());
			((TextView)views.get("now_program")).setText("正在直播:" + item.getProgramPlaying());
			
			// 加载logo
			final ImageView logo = (ImageView)views.get("logo");
			// A freshly inflated logo has no height yet. When the list is at its top, sizing waits
			// for the first global layout that gives the logo a height; when scrolled, the already
			// built circle bitmap is used at once.
			if (logo.getHeight() <= 0) {
				// 针对ListView在刚初始化时，子View刚创建布局无尺寸，所以需要等到整体布局结束后才设置logo
				if (relatedList.getFirstVisiblePosition() == 0) {
					logo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (logo.getHeight() > 0) {
								// 移除自身监听
								logo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								if (circleBitmap == null) {
									// 圆形背景图
									circleDiameter = logo.getWidth();
									// The circle matches the logo width and the logo image is
									// scaled to two thirds of it: a 120 px logo gives a 120 px
									// circle of radius 60 centred at 60, and an 80 px image. Color
									// -1 is opaque white.
									imageSize = (int) (logo.getWidth() * 0.667);
									circleBitmap = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_4444);
									Paint paint = new Paint();
									paint.setColor(-1);
									paint.setAntiAlias(true);
									new Canvas(circleBitmap).drawCircle(circleDiameter / 2, circleDiameter / 2, circleDiameter / 2, paint);
								}
								
								logo.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), circleBitmap));
								loadLogo(item, logo);
							}
						}
					});
				} else {
					logo.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), circleBitmap));
					loadLogo(item, logo);
				}
			} else {
				loadLogo(item, logo);
			}
			
			return convertView;
		}
		
		private void loadLogo(final RecommendLoader.RecommendItem item, final ImageView logo) {
			// The request is a square of imageSize; a null bitmap leaves the logo's current image
			// in place.
			final String url = ApiHelper.imageResizeUrl(item.getImageUrl(), imageSize, imageSize);
			activity.getImageLoader().loadImage(url, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String loadUrl) {
					if (!url.equals(loadUrl)) {  // 避免重用时错位
						return;
					}
					if (bitmap != null) {
						logo.setImageBitmap(bitmap);
					}
				}
			});
		}
		
		private View getVideoView(int position, View convertView) {
			final RecommendLoader.RecommendItem item = items.get(position);
			HashMap<String, View> views = null;
			
			// 更新文字列表信息
			if (convertView == null || (views = (HashMap<String, View>) convertView.getTag()) == null) {
				convertView = View.inflate(activity, R.layout.item_video_related, null);
				convertView.setPadding(0, 20, 0, 20);
				convertView.findViewById(R.id.text_panel).setPadding(20, 0, 0, 0);
				TextView nameView = (TextView) convertView.findViewById(R.id.name);
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
				TextView timeView = (TextView) convertView.findViewById(R.id.time);
				timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
				views = new HashMap<String, View>();
				views.put("img", convertView.findViewById(R.id.img));
				views.put("name", nameView);
				views.put("time", timeView);
				convertView.setTag(views);
			}
			((TextView)views.get("name")).setText(item.getName());
			((TextView)views.get("time")).setText(item.getCreateTime());
			
			// 缩略图异步获取
			final ImageView imageView = (ImageView)views.get("img");
			// The placeholder and FIT_CENTER are reset on every bind, so a recycled row never
			// keeps the previous item's thumbnail; FIT_XY is applied only when the real bitmap
			// arrives.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(R.drawable.img_nodata_loading_small);
			// Requested at thumbSize width with 0 as the height argument to the resize helper.
			final String url = ApiHelper.imageResizeUrl(item.getImageUrl(), thumbSize, 0);
			activity.getImageLoader().loadImage(url, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String loadUrl) {
					if (!loadUrl.equals(url)) {  // 避免重用时错位
						return;
					}
					if (bitmap != null) {
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			
			return convertView;
		}
	}
}
