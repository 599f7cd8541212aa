/*
 * Builds and drives the portrait info area under a video player: a creator row (avatar,
 * certification badge, name, counts, subscribe button), an action row (title, play count, comment,
 * tip, praise, favorite and share buttons) and a detail panel that slides in from the bottom. The
 * constructor finds every view under the given root, sizes it from the screen width and attaches
 * one shared click listener. The update methods then fill those views from the activity's
 * PlaybackData: updateVideoInfo picks a data source by content type and calls updateMediaSelf,
 * which fetches follow state asynchronously and refreshes the praise and favorite buttons. The
 * subscribed flag is shared by that fetch callback, the click listener and toggleSubscribe.
 */
package smc.ng.activity.player.portrait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.share.ShareActivity;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader;
import com.ng.custom.view.animation.AnimationAdapter;

import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.activity.player.PlayerOverlay;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.CommentLoader;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.PraiseStore;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.pojo.AlbumInfo;
import smc.ng.data.pojo.AlbumItem;
import smc.ng.data.pojo.AudioInfo;
import smc.ng.data.pojo.MediaSelfAlbumInfo;
import smc.ng.data.pojo.MediaSelfDemandInfo;
import smc.ng.data.pojo.MediaSelfInfo;
import smc.ng.data.pojo.MediaSelfVideoInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.data.pojo.VideoContentInfo;
import smc.ng.fristvideo.activity.BindDialogShow;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.fristvideo.activity.TipDialog;
import smc.ng.xintv.a.R;

/**
 * 视频信息
 *
 */
public class VideoAbstractPanel {

	/** MediaSelf面板 */
	private View mediaSelfPanel;
	
	/** 订阅按钮 */
	private ImageView subscribeButton;
	/** 关注标志 */
	private boolean subscribed;
	
	/** Activity */
	private VideoPlayerActivity activity;
	
	/** MediaSelf头像 */
	private ImageView mediaSelfPortrait;
	
	/** MediaSelf确认图标 */
	private ImageView certificationIcon;
	
	/** MediaSelf名称 */
	private TextView nameView;
	
	/** MediaSelf信息 */
	private TextView infoView;
	
	/**
	 * Overlay whose showComments is called when the comment button is tapped.
	 */
	private PlayerOverlay overlay;
	
	private TextView videoNameView;
	private TextView watchCountView;	
	private TextView commentButton;	
	private ImageView tipButton;
	private ImageView praiseButton;
	private ImageView collectButton;	
	private ImageView shareButton;
	/**
	 * Share button's drawable as captured in the constructor; updateVideoInfo puts it back after a
	 * content that swapped in the prohibited-share image.
	 */
	private android.graphics.drawable.Drawable shareIcon;
	
	private View videoInfoPanel;
	private TextView videoInfoName;
	private View closeButton;	
	private TextView sourceView;	
	private TextView protagonistView;	
	private TextView descriptionView;
	
	/**
	 * Badge shown after the title for some demand-type 17 content; its bounds are fixed once in
	 * the constructor.
	 */
	private final Drawable vipDrawable;

	/**
	 * Both animations share animationListener, which tells them apart by object identity, so each
	 * must stay a distinct instance.
	 */
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	
	/**
	 * One listener for every clickable view here; it dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.mediaself_portrait:
				// Opens the creator's home page with visitor set to false and the creator id read
				// from the current demand info's user.
				Intent intent = new Intent(activity, MediaSelfHomeActivity.class);
				intent.putExtra("visitor", false);
				intent.putExtra("media_self_id", activity.getPlaybackData().getMediaSelfDemandInfo().getUserInfo().getUserId());
				activity.startActivity(intent);
				break;
				
			case R.id.btn_subscribe:
				
				// A null user counts as logged out: a toast is shown and the login screen opens
				// instead of subscribing.
				final UserInfo userInfo = AccountManager.getInstance().getUserInfo();
				if (userInfo != null) 
				{
					// Unsubscribing needs confirmation first; in both branches the icon is
					// switched before the request, and toggleSubscribe restores it if the request
					// fails.
					if (subscribed) 
					{
						// 取消订阅
						ApiHelper.showConfirmDialog(activity, "是否取消订阅该用户？",new ValueCallback<Boolean, Void>() {
							@Override
							public void onCallBack(Boolean ok, Void parameter) {
								if (ok)
								{
									subscribeButton.setImageResource(R.drawable.btn_subscribe_subscribe);
									toggleSubscribe(subscribeButton, userInfo);
								}
							}
						});
					} 
					else 
					{
						subscribeButton.setImageResource(R.drawable.btn_subscribe_unsubscribe);
						toggleSubscribe(subscribeButton, userInfo);
					}
				} 
				else 
				{
					Toast.makeText(activity, "请登录后使用订阅功能", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity, MyLoginActivity.class));
				}
				break;
			// The close button stays disabled until the slide-out ends, so a second tap can't
			// restart the animation; animationListener hides the panel and enables it again.
			case R.id.btn_video_info_colse:
				closeButton.setEnabled(false);
				videoInfoPanel.startAnimation(slideOutAnimation);
				break;
			// The title and the enter arrow both open the detail panel; the title stays disabled
			// until the slide-in ends.
			case R.id.video_name:
			case R.id.video_enter:
				videoNameView.setEnabled(false);
				videoInfoPanel.startAnimation(slideInAnimation);
				break;
				
			case R.id.btn_praise:
				// An already praised item only gets a toast; otherwise a logged-in user sees the
				// pressed icon at once, before PraiseStore records the praise.
				if (activity.getPlaybackData().isPraised()) 
				{
					Toast.makeText(activity, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
					return;
				} 
				if (AccountManager.getInstance().isLogin())
				{
					praiseButton.setImageResource(R.drawable.btn_praise_pressed);
					PlaybackData playbackData = activity.getPlaybackData();
					// For video types 115 and 3 the praise goes to the series controller's current
					// album item, using that item's id and type; every other type uses the
					// playback video id and type.
					switch (playbackData.getVideoType())
					{
					case  115:
					case 3:
						AlbumItem currentItem = playbackData.getSeriesController().getCurrentAlbum();
						PraiseStore.getInstance().praiseContent(activity, currentItem.getId(), currentItem.getType());
						break;
						
					default:
						PraiseStore.getInstance().praiseContent(activity, playbackData.getVideoId(), playbackData.getVideoType());
						break;
					}
				} 
				else 
				{
					Toast.makeText(activity, "请登录后使用点赞功能", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity, MyLoginActivity.class));
				}
				break;
			case R.id.btn_tip:
				// Tipping needs a logged-in user; a user whose login type is nonzero and who is
				// not bound is sent to BindDialogShow instead.
				final UserInfo userInfo1 = AccountManager.getInstance().getUserInfo();
				if(userInfo1	!= null)
				{	
					if(userInfo1.getLoginType()	!= 0 && !userInfo1.isBinding())
					{	
						activity.startActivity(new Intent(activity,BindDialogShow.class));
					}else
					{	
						// Appending "" turns the numeric id into a string for the TipDialog
						// arguments.
						String updateId	= AccountManager.getInstance().getUserInfo().getId()	+ "";	
						MediaSelfDemandInfo demandInfo	= activity.getPlaybackData().getMediaSelfDemandInfo();
						// Without creator demand info nothing happens on this tap.
						if(demandInfo	!= null)
						{	
							String mediaSelfUserId = demandInfo.getUserInfo().getId() + "";
							String mediaVideoId = demandInfo.getContentInfo().getId() + "";
							if(!TextUtils.isEmpty(updateId) && !TextUtils.isEmpty(mediaSelfUserId) && !TextUtils.isEmpty(mediaVideoId)){

								TipDialog dialog	= new TipDialog(activity, demandInfo,updateId,mediaSelfUserId,mediaVideoId,R.style.myTransparent);
								dialog.show();
								// The window attributes are read and changed after show() and
								// written back with setAttributes.
								Display display = activity.getWindowManager().getDefaultDisplay();
								
								//为获取屏幕宽、高  
						        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
						        
						        p.alpha= 1.0f;
						        p.dimAmount = 0.8f;
						        // The dialog gets 75% of the display width and the height divided
						        // by 1.8; on a 1080x1920 display that is 810 by 1066 pixels.
						        p.width = (int) (display.getWidth() * 0.75); //宽度为屏幕的0.75
						        p.height= (int) (display.getHeight()/1.8); //高度为屏幕的1/1.8
						        
						        dialog.getWindow().setAttributes(p);     //设置生效
							}
						}
					}
				} else {
					Toast.makeText(activity, "请登录后使用打赏功能", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity, MyLoginActivity.class));
				}
				
				break;
			case R.id.btn_comment:
				overlay.showComments();
				break;
			case R.id.btn_collect:
				
				try
				{
					// With an album id above 0 the favorite is toggled with that album id and the
					// current album item's id; otherwise both ids are 0. Any exception, such as a
					// missing current album, ends in the "busy" toast.
					if(activity.getPlaybackData().getAlbumId() > 0){
						activity.getPlaybackData().toggleCurrentFavorite(activity, false, true, activity.getPlaybackData().getAlbumId(), activity.getPlaybackData().seriesController.getCurrentAlbum().getId(),activity.getPlaybackData().getDemandType(),collectButton);
					}else{
						activity.getPlaybackData().toggleCurrentFavorite(activity, false, false, 0, 0,activity.getPlaybackData().getDemandType(),collectButton);
					}
				}catch(Exception e)
				{
					Toast.makeText(activity, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case R.id.btn_share:
				
				// The share screen receives the demand type and the share info serialized to JSON
				// with ApiHelper's Gson, and slides in from the bottom.
				intent = new Intent(activity, ShareActivity.class);
				
				intent.putExtra("demand_type",activity.getPlaybackData().getDemandType());
				
				intent.putExtra("share_info", ApiHelper.getGson().toJson(activity.getPlaybackData().getShareInfo(activity)));
				
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A slide-in end shows the panel and enables the title again; any other animation end
	 * (slide-out) makes it INVISIBLE and enables the close button again.
	 */
	private AnimationAdapter animationListener = new AnimationAdapter() {
		@Override
		public void onAnimationEnd(android.view.animation.Animation animation) {
			if (slideInAnimation == animation) {
				videoInfoPanel.setVisibility(View.VISIBLE);
				videoNameView.setEnabled(true);
			} else {
				videoInfoPanel.setVisibility(View.INVISIBLE);
				closeButton.setEnabled(true);
			}
		};
		
	};
	
	public VideoAbstractPanel(VideoPlayerActivity Activity, PlayerOverlay overlay, View root) 
	{
		this.activity = Activity;
		this.overlay = overlay;
		// Sizes are fractions of the screen width: at 1080 pixels, buttonWidth is 54 and right is
		// 14.
		final int width = ApiHelper.getScreenWidth(Activity);
		final int buttonWidth = width / 20;
		final int right = width / 75;
		View panel = root.findViewById(R.id.video_abstract_panel);
		panel.setVisibility(View.VISIBLE);
		this.mediaSelfPanel = panel.findViewById(R.id.mediaself_panel);
		int CONTENT_TYPE = Activity.getPlaybackData().getVideoType();
		// The creator row is set up only for demand type 17 or video types 1, 2, 3 and 1113;
		// otherwise its view fields are never looked up and stay null.
		if(17 == Activity.getPlaybackData().getDemandType() || 2==CONTENT_TYPE ||1==CONTENT_TYPE ||3==CONTENT_TYPE ||1113==CONTENT_TYPE)
		{
		
		mediaSelfPanel.setVisibility(View.VISIBLE);
		mediaSelfPanel.setPadding(20, 30, 20, 30);
		((LinearLayout.LayoutParams) mediaSelfPanel.getLayoutParams()).bottomMargin = 20;
		// 头像
		mediaSelfPortrait = (ImageView) mediaSelfPanel
				.findViewById(R.id.mediaself_portrait);
		RelativeLayout.LayoutParams mediaSelfPortraitP = (RelativeLayout.LayoutParams) mediaSelfPortrait
				.getLayoutParams();
		// The square avatar is a twelfth of the width, 90 pixels on a 1080-pixel screen.
		int portraitSize = width / 12;
		mediaSelfPortraitP.width = portraitSize;
		mediaSelfPortraitP.height = portraitSize;
		mediaSelfPortraitP.rightMargin = 20;
		mediaSelfPortrait.setOnClickListener(clickListener);
		// mediaself认证
		certificationIcon = (ImageView) mediaSelfPanel
				.findViewById(R.id.mediaself_certification);
		RelativeLayout.LayoutParams mediaSelfCertificationP = (RelativeLayout.LayoutParams) certificationIcon
				.getLayoutParams();
		mediaSelfCertificationP.width = width / 25;
		mediaSelfCertificationP.height = mediaSelfCertificationP.width;
		// A negative right margin of a quarter of the badge width lets the badge overlap the
		// avatar edge: at width 1080 the badge is 43 pixels and the margin is -10.
		mediaSelfCertificationP.rightMargin = -mediaSelfCertificationP.width / 4;

		// mediaself名称
		nameView = (TextView) mediaSelfPanel
				.findViewById(R.id.mediaself_name);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		// mediaself信息
		infoView = (TextView) mediaSelfPanel
				.findViewById(R.id.mediaself_info);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeInfo);

		// 订阅按钮
		subscribeButton = (ImageView) mediaSelfPanel
				.findViewById(R.id.btn_subscribe);
		subscribeButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) subscribeButton
				.getLayoutParams();
		// The subscribe button is 18.75% of the width and 0.4286 as tall as it is wide: 202 by 86
		// pixels at width 1080.
		layoutParams1.width = (int) (width * 0.1875);
		layoutParams1.height = (int) (layoutParams1.width * 0.4286);
		}
		// From here on, panel refers to the action row inside the abstract panel, which holds the
		// title and the buttons.
		panel = panel.findViewById(R.id.action_panel);
		panel.setPadding(20, 40, 30, 50);
		((LinearLayout.LayoutParams) panel.getLayoutParams()).bottomMargin = 20;

		videoNameView = (TextView) panel.findViewById(R.id.video_name);
		videoNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		videoNameView.setOnClickListener(clickListener);
		((RelativeLayout.LayoutParams) videoNameView.getLayoutParams()).rightMargin = 40;
		
		// The VIP badge is 4 by 3 units of right: 56 by 42 pixels at width 1080.
		vipDrawable = Activity.getResources().getDrawable(R.drawable.vip);
		vipDrawable.setBounds(0, 0, right * 4, right * 3);
		
		View video_enter = panel.findViewById(R.id.video_enter);
		video_enter.getLayoutParams().width = width / 25;
		video_enter.getLayoutParams().height = video_enter.getLayoutParams().width;
			
		video_enter.setOnClickListener(clickListener);

		watchCountView = (TextView) panel.findViewById(R.id.video_watch);
		watchCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		((RelativeLayout.LayoutParams) watchCountView.getLayoutParams()).setMargins(0, 10, 0, 30);

		commentButton = (TextView) panel.findViewById(R.id.btn_comment);
		commentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		Drawable btnDrawable = Activity.getResources().getDrawable(R.drawable.btn_comment);
		btnDrawable.setBounds(0, 0, buttonWidth, (int)(buttonWidth * 1.025));
		commentButton.setCompoundDrawables(btnDrawable, null, null, null);
		commentButton.setCompoundDrawablePadding(10);
		commentButton.setOnClickListener(clickListener);
		// Once comments load, the button shows the count followed by "热评" when it is above 0, and
		// the plain label "评论" otherwise.
		Activity.getPlaybackData().getPlayerStatus().setSecondaryCallback(new CommentLoader.LoadCallback() {
			@Override
			public void onLoaded(boolean fromCache, boolean preload) {
				int comments = activity.getPlaybackData().getPlayerStatus().getTotalCount();
				commentButton.setText(comments > 0 ? comments + "热评" : "评论");
			}
		});
		
		tipButton = (ImageView) panel.findViewById(R.id.btn_tip);
		tipButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipButton.getLayoutParams();
		layoutParams.width = buttonWidth;
		layoutParams.height = buttonWidth;
		layoutParams.rightMargin = 50;

		praiseButton = (ImageView) panel.findViewById(R.id.btn_praise);
		praiseButton.setOnClickListener(clickListener);
		// Praise starts hidden; updatePraiseAndCollect or updateMediaSelf decides how it is shown
		// for the current content.
		praiseButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) praiseButton
				.getLayoutParams();
		layoutParams2.width = buttonWidth;
		layoutParams2.height = buttonWidth;

		collectButton = (ImageView) panel.findViewById(R.id.btn_collect);
		collectButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) collectButton
				.getLayoutParams();
		layoutParams3.width = buttonWidth;
		layoutParams3.height = buttonWidth;
		layoutParams3.setMargins(50, 0, 50, 0);

		shareButton = (ImageView) panel.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(clickListener);
		// Kept so updateVideoInfo can restore the original share icon for each new content.
		shareIcon = shareButton.getDrawable();
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) shareButton
				.getLayoutParams();
		layoutParams4.width = buttonWidth;
		layoutParams4.height = buttonWidth;

		// The detail panel is looked up from root, not from the action row, and is shown only by
		// the slide-in animation.
		videoInfoPanel = root.findViewById(R.id.video_info_panel);
		videoInfoPanel.setPadding(20, 30, 20, 30);
		
		videoInfoName =(TextView)videoInfoPanel.findViewById(R.id.video_info_name);
		videoInfoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeTitle);
		
		closeButton = videoInfoPanel.findViewById(R.id.btn_video_info_colse);
		closeButton.setOnClickListener(clickListener);
		
		sourceView = (TextView)videoInfoPanel.findViewById(R.id.video_info_source);
		sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		sourceView.setText("来源：");
		((LinearLayout.LayoutParams)sourceView.getLayoutParams()).topMargin = 20;
		
		protagonistView = (TextView)videoInfoPanel.findViewById(R.id.video_info_protagonist);
		protagonistView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		protagonistView.setText("主演：");
		((LinearLayout.LayoutParams)protagonistView.getLayoutParams()).topMargin = 20;
		
		descriptionView = (TextView)videoInfoPanel.findViewById(R.id.video_info_description);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeContent);
		descriptionView.setText("描述：");
		((LinearLayout.LayoutParams)descriptionView.getLayoutParams()).topMargin = 20;

		
		slideInAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.slide_in_bottom);
		slideInAnimation.setAnimationListener(animationListener);
		
		slideOutAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.slide_out_bottom);
		slideOutAnimation.setAnimationListener(animationListener);
	}

	/**
	 * Starts the slide-out and returns true only when the detail panel is currently visible;
	 * otherwise it returns false and changes nothing.
	 */
	public boolean hideInfoPanel() {
		if(videoInfoPanel != null && videoInfoPanel.getVisibility() == View.VISIBLE)
		{
			closeButton.setEnabled(false);
			videoInfoPanel.startAnimation(slideOutAnimation);
			return true;
		}
		return false;
	}
	
	/**
	 * 订阅mediaself信息
	 */
	public void updateMediaSelf(UserInfo userInfo,int CONTENT_TYPE) 
	{

		// The subscribe button stays invisible until the fetch succeeds and the creator is not the
		// logged-in user; a failed fetch leaves it hidden.
		if (activity.getPlaybackData().getMediaSelfDemandInfo()!=null) 
		{
			final int mediaSelfId = activity.getPlaybackData().getMediaSelfDemandInfo().getUserInfo().getId();
			subscribeButton.setVisibility(View.INVISIBLE);
			ApiHelper.fetchMediaSelfInfo(activity,mediaSelfId,userInfo,new ValueCallback<Boolean, MediaSelfInfo>() {
				@Override
				public void onCallBack(Boolean ok, MediaSelfInfo result) {
					if (ok) {
						// Replaces the empty info text set by updateVideoInfo with the work and
						// subscriber counts.
						infoView.setText(result.getContentCount() + "个作品 | " + result.getFollowCount() + "订阅");
						// When the creator is the logged-in user, the button stays hidden and
						// subscribed is left unchanged.
						if (result.getId() == AccountManager.getInstance().getUserId2()) {
							return;
						} else {
							if (result.getIsFollow() == 0) {
								//没有订阅该用户
								subscribeButton.setImageResource(R.drawable.btn_subscribe_subscribe);
								subscribed = false;
							} else {
								//已经订阅该用户
								subscribeButton.setImageResource(R.drawable.btn_subscribe_unsubscribe);
								subscribed = true;
							}
							subscribeButton.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
		
		// For video types 115 and 3 praise is GONE under demand type 17 and INVISIBLE otherwise,
		// and the favorite button is not refreshed here; every other type goes through
		// updatePraiseAndCollect.
		if(CONTENT_TYPE == 115||CONTENT_TYPE == 3)
		{		
			
			if(17 == activity.getPlaybackData().getDemandType()){
				praiseButton.setVisibility(View.GONE);
			}else{
				praiseButton.setVisibility(View.INVISIBLE);
			}				
		}else{
			updatePraiseAndCollect();
		}
		
	}
	public void refresh() {
		updatePraiseAndCollect();
	}

	/**
	 * Under demand type 17 praise is removed from the layout; otherwise its icon follows isPraised
	 * and it is shown. The favorite button is always shown, with an icon that follows isFavorite.
	 */
	public void updatePraiseAndCollect() {
		
		if(17 == activity.getPlaybackData().getDemandType()){
			praiseButton.setVisibility(View.GONE);
		}else{
			if (activity.getPlaybackData().isPraised()) 
			{
				praiseButton.setImageResource(R.drawable.btn_praise_pressed);
			} 
			else 
			{
				praiseButton.setImageResource(R.drawable.btn_praise_default);
			}

			praiseButton.setVisibility(View.VISIBLE);
		}
		
		collectButton.setVisibility(View.VISIBLE);
		if (activity.getPlaybackData().isFavorite()) 
		{
			collectButton.setImageResource(R.drawable.btn_favorite_pressed);
		} 
		else 
		{
			collectButton.setImageResource(R.drawable.btn_favorite_default);
		}
	}
	
	/**
	 * 视频信息
	 */
	public void updateVideoInfo(final int CONTENT_TYPE) 
	{
		
		// These defaults stay when no branch below matches, leaving an empty title and "0次播放".
		String name = null;
		String source = null;
		String protagonist = null;
		String description = null;
		int playcount = 0;
		if (activity.getPlaybackData().getMediaSelfDemandInfo()!=null) 
		{
			UserInfo userInfo = activity.getPlaybackData().getMediaSelfDemandInfo().getUserInfo();
			// The avatar is requested at a resized URL and applied asynchronously as the view
			// background, only when a bitmap arrives.
			String userHeadUrl = ApiHelper.imageResizeUrl(userInfo.getHeadimg(),
					ApiHelper.portraitSize, 0);
			activity.getImageLoader().loadImage(userHeadUrl, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					if (bitmap != null) {
						mediaSelfPortrait.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
					}
				}
			});
			
			// Demand type 17 hides the creator row even though its fields are still filled below.
			if(17 == activity.getPlaybackData().getDemandType()){
				mediaSelfPanel.setVisibility( View.GONE);
			}	
			
			ApiHelper.setCertificationIcon(certificationIcon, userInfo.getAutoname());
			nameView.setText(userInfo.getName());
			// The info line is cleared here and filled later by the follow-state fetch in
			// updateMediaSelf.
			infoView.setText("");
		} 
		
		updateMediaSelf(AccountManager.getInstance().getUserInfo(), CONTENT_TYPE);
		
		/**
		 * 设定类型名称
		 * */
		if(17 == activity.getPlaybackData().getDemandType() && 2 == activity.getPlaybackData().getVideoType())
		{
			// For demand type 17 with video type 2, a null MediaSelfVideoInfo leaves all defaults
			// in place.
			MediaSelfVideoInfo mSelfVideoInfo = activity.getPlaybackData().getMediaSelfVideoInfo();
			if(mSelfVideoInfo != null)
			{
				name = mSelfVideoInfo.getName();
				source = mSelfVideoInfo.getSource();
				protagonist = "";
				description = mSelfVideoInfo.getDescription();
				playcount = mSelfVideoInfo.getPlaycount();
				
			}
			
		}else{
		
			// Each content type reads a different PlaybackData source; creator types 1, 2 and 1113
			// take the creator's name as the source.
			switch (CONTENT_TYPE) 
			{
			case 1:
			case 2:
			case 1113:
				MediaSelfVideoInfo mediaSelfVideoInfo = activity.getPlaybackData().getMediaSelfDemandInfo().getContentInfo();
				name = mediaSelfVideoInfo.getName();
				source = activity.getPlaybackData().getMediaSelfDemandInfo().getUserInfo().getName();
				protagonist = mediaSelfVideoInfo.getActor();
				description = mediaSelfVideoInfo.getDescription();
				playcount = mediaSelfVideoInfo.getPlaycount();
				
				break;
			case 111:
				VideoContentInfo videoContentInfo = activity.getPlaybackData().getDemandInfo().getContentInfo();
				name = videoContentInfo.getName();
				source = videoContentInfo.getSourceurl();
				protagonist = videoContentInfo.getActor();
				description = videoContentInfo.getDescription();
				playcount = videoContentInfo.getPlaycount();
				
				break;
			case 112:
				
				AudioInfo audioInfo = activity.getPlaybackData().getAudioInfo();
				name = audioInfo.getName();
				source =audioInfo.getSourceurl();
				protagonist ="";
				description = "";
				playcount = audioInfo.getPlaycount();
				break;
				
			// The album branch sets no play count, so the view reads "0次播放".
			case 3:

				MediaSelfAlbumInfo mediaSelfAlbumInfo = activity.getPlaybackData().getMediaSelfAlbumInfo();
				name = mediaSelfAlbumInfo.getAlbumname();
				source = mediaSelfAlbumInfo.getName();
				protagonist = "";
				description = mediaSelfAlbumInfo.getDescription();
				break;
			case 115:
				
				AlbumInfo albumInfo = activity.getPlaybackData().getAlbumInfo();
				name = albumInfo.getAlbumname();
				source = albumInfo.getSourceurl();
				protagonist = albumInfo.getArtist();
				description = albumInfo.getDescription();
				playcount = albumInfo.getPlaycount();
				break;
			default:
				break;
			}
		
		}

		this.videoNameView.setText(name);
		this.watchCountView.setText(playcount + "次播放");

		// An empty or null actor removes the actor line from the layout.
		if (TextUtils.isEmpty(protagonist)) 
		{
			protagonistView.setVisibility(View.GONE);
		} 
		else
		{
			protagonistView.setText("主演：" + protagonist);
			protagonistView.setVisibility(View.VISIBLE);
		}
		
		videoInfoName.setText(name);
		// The panel serves one content after another: each starts with the source line, no badge
		// and sharing on.
		sourceView.setVisibility(View.VISIBLE);
		// Badge, source line and sharing are reset first, so flags left by the previous content
		// don't carry over.
		videoNameView.setCompoundDrawables(null, null, null, null);
		shareButton.setEnabled(true);
		shareButton.setImageDrawable(shareIcon);
		// Demand type 17 hides the source line; when ContentLauncher's flag is on, the title gets
		// the VIP badge and sharing is disabled with the prohibited icon.
		if(17 == activity.getPlaybackData().getDemandType())
		{
			sourceView.setVisibility(View.GONE);
			if(ContentLauncher.getEnabledFlag()){
				videoNameView.setCompoundDrawables(null, null, vipDrawable, null);
				videoNameView.setCompoundDrawablePadding(20);
				shareButton.setEnabled(false);
				shareButton.setImageResource(R.drawable.btn_shared_prohibit);
			}else{
				shareButton.setEnabled(true);
				shareButton.setVisibility(View.VISIBLE);
			}
		}else{
			sourceView.setText("来源：" +source);
		}
		
		if (!TextUtils.isEmpty(description))
		{		
			
			// trim() removes only characters up to U+0020, so leading U+00A0 characters are
			// stripped by the loop that follows.
			description =description.trim();
			int descriptionLength = description.length();
			// 去掉开头的不换行空格(\u00a0)
			for (int i = 0; i < descriptionLength; i ++) 
			{
				char char1 = description.charAt(i);
				if (char1 == 160) 
				{
				} 
				else 
				{
					// At index 0 there is nothing to strip, so the string is kept as is.
					if (i != 0) 
					{
						description = description.substring(i);
					}
					break;
				}
			}
			descriptionView.setText("描述：" + description);
			descriptionView.setVisibility(View.VISIBLE);
		} 
		else 
		{
			descriptionView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 
	 * @param button  订阅按钮
	 * @param userInfo  当前登陆用户
	 */
	private void toggleSubscribe(final ImageView button, final UserInfo userInfo) 
	{
		
		// Requests the opposite of the current subscribed state. The flag changes only in the
		// callback, after success, so there it still holds the state from before the request.
		ApiHelper.setFollow(activity, !subscribed,userInfo, activity.getPlaybackData().getMediaSelfDemandInfo().getUserInfo().getId(),new ValueCallback<Boolean, Void>() 
		{
			@Override
			public void onCallBack(Boolean ok, Void result) 
			{
				// On success the flag flips and a toast confirms; on failure the icon goes back to
				// the one for the old state and a failure toast names the creator shown in
				// nameView.
				if (subscribed) 
				{
					if (ok) 
					{
						subscribed = false;
						Toast.makeText(activity,
								"退订\"" + nameView.getText().toString() + "\"成功!",
								Toast.LENGTH_SHORT).show();
					} 
					else 
					{
						button.setImageResource(R.drawable.btn_subscribe_unsubscribe);
						Toast.makeText(activity,
								"退订\"" + nameView.getText().toString() + "\"失败!",
								Toast.LENGTH_SHORT).show();
					}
				} 
				else 
				{
					if (ok) 
					{
						subscribed = true;
						Toast.makeText(activity,
								"订阅\"" + nameView.getText().toString() + "\"成功!",
								Toast.LENGTH_SHORT).show();
					}
					else 
					{
						button.setImageResource(R.drawable.btn_subscribe_subscribe);
						Toast.makeText(activity,
								"订阅\"" + nameView.getText().toString() + "\"失败!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}
	
}
