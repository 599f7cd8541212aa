/*
 * Shows one gallery's pictures as swipeable pages, with a title counter, top and bottom bars that
 * slide in and out, a comment box with badges and Weibo sharing, a share screen and a favorite
 * toggle. onCreate requests the gallery detail, whose answer goes to GalleryDetailCallback. The
 * picture list request in loadGalleryPics answers to onDataLoaded here, which inflates one page
 * view per picture into pageViews and resets the counter. Taps seen in dispatchTouchEvent post
 * delayed messages to the GalleryBarHandler, and showBars and hideBars animate the bars. onDestroy
 * frees the bitmap and page cache and reports the viewing time.
 */
package com.ng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ng.R;
import com.ng.core.AppConfig;
import com.ng.common.manager.FavoriteManager;
import com.ng.core.manager.UserSession;
import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;
import com.smc.pms.core.pojo.FavoriteInfo;
import com.smc.pms.core.pojo.GalleryInfo;
import com.smc.pms.core.pojo.ResourceInfo;
import com.smc.pms.core.pojo.UserInfo;
import com.smc.pms.stats.StatsReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.ql.activity.customtitle.ActActivity;
import org.ql.util.JsonUtils;
import org.ql.util.ToastUtils;
import org.ql.util.cache.ImageCache;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpRequest;
import org.ql.util.http.HttpResponse;
import org.ql.views.ImageView.QLMutilTouchImageView;
import com.ng.custom.view.KeyboardLayout;

import smc.ng.net.AppHttpRequest;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

/**
 * 图集
 * 
 * 
 */
public class GalleryActivity extends ActActivity implements ViewSwitcher.ViewFactory, HttpCallback {

	
	EditText commentInput;

	
	/**
	 * Decoded from the default video drawable in onCreate and recycled in onDestroy.
	 */
	Bitmap background;

	
	/**
	 * Read by comment sharing, the share button and adding a favorite; each of these skips its
	 * work while this is null.
	 */
	GalleryInfo galleryInfo;
	/** 需要展示的大图集合 **/
	List<ResourceInfo> galleryPics;

	TextSwitcher titleSwitcher;

	TextView titleView;

	TextView descriptionView;
	/** PagerView 左右滑动 **/
	ViewPager viewPager;
	/** 适配器Image **/
	private final PagerAdapter pagerAdapter = new GalleryPagerAdapter(this);

	/**
	 * Created in onCreate and cleared in onDestroy.
	 */
	ImageCache pageCache;
	
	private KeyboardLayout keyboardLayout;

	private int selectedBadge;

	boolean sinaSelected = false;

	boolean tencentSelected = false;

	/**
	 * Set from the isPush extra; when true, the detail request carries push=1.
	 */
	private boolean isPush = false;

	/**
	 * Defaults to 6 when the intent has no contentType extra. It is sent with the detail request,
	 * comments, favorites and the browse report.
	 */
	private int contentType;

	
	int galleryId;

	Handler handler;

	// 统计
	private Date startTime;

	/**
	 * Set in onDestroy. startTime is taken at the top of onCreate, so the pair bounds the whole
	 * visit reported to StatsReporter.
	 */
	private Date endTime;

	// 界面
	View loadingView;

	
	/**
	 * Loaded from slide_in_top; hideBars plays it on the bottom bar, and it carries
	 * GalleryShowAnimationListener.
	 */
	Animation showInAnimation;

	
	Animation showOutAnimation;

	
	Animation hideInAnimation;

	
	Animation hideOutAnimation;

	View topBar;

	
	View bottomBar;

	
	View favoriteButton;

	
	/**
	 * onDataLoaded assigns it once per inflated page, so after loading it holds the last page's
	 * image view.
	 */
	QLMutilTouchImageView currentImageView;

	/**
	 * Counts ACTION_MOVE events since the last ACTION_DOWN; fewer than 6 at ACTION_UP counts as a
	 * tap.
	 */
	int swipeCount = 0;

	boolean barsVisible = false;

	
	/**
	 * Holds one inflated view per picture, in the same order as galleryPics, appended in
	 * onDataLoaded.
	 */
	List<View> pageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 跟踪
		startTime = new Date(System.currentTimeMillis());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_list);

		// A missing id extra gives 0, which is then sent as the gallery id.
		galleryId = getIntent().getIntExtra("id", 0);
		contentType = getIntent().getIntExtra("contentType", 6);
		isPush = getIntent().getBooleanExtra("isPush", false);

		topBar = findViewById(R.id.galeery_header);
		bottomBar = findViewById(R.id.footerActionBar);

		topBar.setOnTouchListener(new GalleryHeaderTouchListener(this));
		bottomBar.findViewById(R.id.gallery_bottom_bar_bg)
				.setOnTouchListener(new GalleryBottomBarBgTouchListener(this));
		bottomBar.findViewById(R.id.gallery_bottom_bar)
				.setOnTouchListener(new GalleryBottomBarTouchListener(this));

		commentInput = (EditText) findViewById(R.id.gallery_comment_input);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		pageViews = new ArrayList<View>();
		pageCache = new ImageCache(this);

		titleSwitcher = (TextSwitcher) findViewById(R.id.title_switcher);
		titleSwitcher.setFactory(this);

		titleView = (TextView) findViewById(R.id.title);
		descriptionView = (TextView) findViewById(R.id.description);

		Animation in = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		titleSwitcher.setInAnimation(in);
		titleSwitcher.setOutAnimation(out);

		loadingView = findViewById(R.id.gallery_loading);
		loadingView.setOnTouchListener(new GalleryLoadingTouchListener(this));

		keyboardLayout = (KeyboardLayout) findViewById(R.id.layout_comment_root);
		keyboardLayout.setOnkbdStateListener(new GalleryKeyboardStateListener(this));

		favoriteButton = findViewById(R.id.btn_favorite);

		// The detail response is handled by GalleryDetailCallback, not by onDataLoaded below.
		loadingView.setVisibility(View.VISIBLE);
		HttpRequest request = new AppHttpRequest(this);
		request.setUrl(AppConfig.buildUrl("/pms-service/gallery/gallery_detail"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", galleryId + "");
		params.put("contentType", contentType);
		if (isPush) {
			params.put("push", "1");
		}
		request.setParams(params);
		request.start(new GalleryDetailCallback(this));

		titleView.setText(R.string.gallery_loading);

		// The handler exists only from here on; dispatchTouchEvent uses it, and message 1 is
		// posted at once.
		handler = new GalleryBarHandler(this);
		handler.sendEmptyMessage(1);

		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.video_default);

		showInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_top);
		showOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_top);

		hideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom);
		hideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_bottom);

		showInAnimation.setAnimationListener(new GalleryShowAnimationListener(this));

		// ------ 收藏代码 start --------------------
		// 初始化 收藏按钮

		UserInfo userInfo = UserSession.getInstance().getUser();
		// -1 stands for no logged-in user when asking for the favorite state.
		int userId = -1;
		if (userInfo != null) {
			userId = userInfo.getId();
		}
		int eid = FavoriteManager.getInstance()
				.getFavoriteState(userId, galleryId, contentType);
		// Only state 1 sets the tag. For other states the tag stays null, which the favorite
		// button treats as not favorited.
		if (eid == 1) {
			favoriteButton.setTag(true);
			favoriteButton.setBackgroundResource(R.drawable.favorite_yes);
		} else if (eid == 1) {
			favoriteButton.setTag(false);
			favoriteButton.setBackgroundResource(R.drawable.favorite_no);
		}
	}

	void showBars() {
		// Runs its animations only when the bars are marked hidden, and also shows the comment
		// input.
		if (!barsVisible) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			topBar.startAnimation(hideOutAnimation);
			bottomBar.startAnimation(showOutAnimation);
			findViewById(R.id.gallery_comment_input).setVisibility(View.VISIBLE);
		}
		barsVisible = true;
	}

	/**
	 * Leaves the bars as they are while the comment submit button is visible; otherwise the input
	 * becomes INVISIBLE, keeping its space in the layout.
	 */
	void hideBars() {
		// 评论提交按钮可见时不隐藏
		if (!barsVisible
				&& findViewById(R.id.comment_submit).getVisibility() != View.VISIBLE) {
			topBar.startAnimation(hideInAnimation);
			bottomBar.startAnimation(showInAnimation);
			findViewById(R.id.gallery_comment_input).setVisibility(View.INVISIBLE);
		}
		barsVisible = true;
	}

	void loadGalleryPics() {
		loadingView.setVisibility(View.VISIBLE);
		HttpRequest request = new AppHttpRequest(this);
		request.setUrl(AppConfig.buildUrl("/pms-service/gallery/gallery_pic_list"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("galleryId", galleryId + "");
		// One request with limit 1000 fetches the whole list; the answer goes to onDataLoaded.
		params.put("start", "0");
		params.put("limit", "1000");
		request.setParams(params);
		request.start(this);
	}

	@Override
	public final void onDataLoaded(HttpResponse response) {
		loadingView.setVisibility(View.GONE);
		if (response.getData() != null) {
			JSONObject obj = JsonUtils.parseObject(response.getData()
					.toString());
			if (obj != null) {
				// A missing results key parses as an empty list, giving the title "1 / 0" and no
				// description.
				String jsonStr = JsonUtils.getString(obj.get("results"), "[]");
				galleryPics = AppConfig.getGson().fromJson(jsonStr,
						new GalleryPicListType(this).getType());
				if (galleryPics != null) {
					// The picture's fields are not used here; each iteration only inflates a page
					// and collects it.
					for (ResourceInfo galleryPic : galleryPics) {
						View pageView = View.inflate(this,
								R.layout.gallery_list_item, null);
						currentImageView = (QLMutilTouchImageView) pageView
								.findViewById(R.id.gallery_pic);
						pageViews.add(pageView);
					}
					// Notified after all views are added, so the adapter sees the full count in
					// one change.
					pagerAdapter.notifyDataSetChanged();
					// Example: 12 pictures give "1 / 12", matching the current item 0 set next.
					titleSwitcher.setText("1 / " + galleryPics.size());
					viewPager.setCurrentItem(0);
					if (galleryPics.size() > 0) {
						descriptionView.setText(galleryPics.get(0)
								.getDescription());
					}
				}
			}
		} else {
			// Only a null body shows the toast; a body that does not parse leaves the pager empty
			// without a message.
			ToastUtils.show(this, "数据加载失败！");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The event always reaches super afterwards, so the pager still receives the swipes
			// counted here.
			swipeCount = 0;
		} else if (MotionEvent.ACTION_MOVE == ev.getAction()) {
			swipeCount++;
		} else if (MotionEvent.ACTION_UP == ev.getAction() && swipeCount < 6) {
			// On a tap with the top bar visible, a pending message 2 is replaced by one 500 ms
			// later, so quick taps keep pushing it back. With the bar hidden, message 1 is posted
			// only if none is waiting.
			barsVisible = !barsVisible;
			if (topBar.getVisibility() == View.VISIBLE) {
				handler.removeMessages(2);
				handler.sendEmptyMessageDelayed(2, 500);
			} else if (!handler.hasMessages(1)) {
				handler.sendEmptyMessageDelayed(1, 500);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * TextSwitcher calls this factory to build its child views: 14dp text centered horizontally at
	 * the top.
	 */
	@Override
	public View makeView() {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		return textView;
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.leftButton:
			finish();
			break;
		// 多功能的输入框
		case R.id.comment_submit:
			// Same rule as the comment screen: short text is rejected only when no badge is
			// chosen.
			if (commentInput.getText().length() < 2 && selectedBadge == 0) {
				ToastUtils.show(this, "请认真填写评论内容！");
				return;
			}
			if (AppConfig.submitComment(this, commentInput.getText().toString(),
					selectedBadge, galleryId, contentType, commentInput)) {
				commentInput.setEnabled(false);
				// Sharing needs a logged-in user and loaded gallery detail; the gallery's
				// horizontal picture goes with the text.
				if (UserSession.getInstance().getUser() != null && galleryInfo != null) {
					String shareContent = "#"
							+ galleryInfo.getGalleryName() + "#"
							+ commentInput.getText().toString();
					if (sinaSelected) {
						AppConfig.shareToWeibo(this, galleryInfo.getId(),
								contentType, shareContent,
								galleryInfo.getHorizontalPic(),
								WeiboPlatform.SINA_WEIBO, new GallerySinaShareCallback(this));
					}
					if (tencentSelected) {
						AppConfig.shareToWeibo(this, galleryInfo.getId(),
								contentType, shareContent,
								galleryInfo.getHorizontalPic(),
								WeiboPlatform.TENCENT_WEIBO, new GalleryTencentShareCallback(this));
					}
				}
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.btn_show_comments:
			if (galleryPics != null && galleryPics.size() > 0) {
				Intent intent = new Intent(this, CommentActivity.class);
				// Comments are opened for the current picture's contentId, not galleryId, and
				// titled with the text in titleView.
				intent.putExtra("contentId",
						galleryPics.get(viewPager.getCurrentItem())
								.getContentId());
				intent.putExtra("contentType", contentType);
				intent.putExtra("contentName", titleView.getText().toString());
				startActivity(intent);
			}
			break;
		// 选择微博
		case R.id.sina:

			// Authorization is asked only for a logged-in user who is not yet authorized, and the
			// selection flips whatever the outcome.
			WeiboAuthManager sinaManager = new WeiboAuthManager(this);
			UserInfo userInfo = UserSession.getInstance().getUser();
			if (userInfo != null
					&& !sinaManager.isAuthorized(userInfo.getId(),
							WeiboPlatform.SINA_WEIBO)) {
				sinaManager.authorize(userInfo.getId(), WeiboPlatform.SINA_WEIBO,
						new GallerySinaAuthCallback(this));
			}

			sinaSelected = !sinaSelected;
			if (sinaSelected) {
				findViewById(R.id.sina).setBackgroundResource(
						R.drawable.shareto_sina_select);
			} else {
				findViewById(R.id.sina).setBackgroundResource(
						R.drawable.shareto_sina_unselect);
			}
			break;
		case R.id.tencent:

			WeiboAuthManager weiboManager = new WeiboAuthManager(this);
			UserInfo uinfo = UserSession.getInstance().getUser();
			if (uinfo != null
					&& !weiboManager.isAuthorized(uinfo.getId(),
							WeiboPlatform.TENCENT_WEIBO)) {
				weiboManager.authorize(uinfo.getId(),
						WeiboPlatform.TENCENT_WEIBO,
						new GalleryTencentAuthCallback(this));
			}

			tencentSelected = !tencentSelected;
			if (tencentSelected) {
				findViewById(R.id.tencent).setBackgroundResource(
						R.drawable.shareto_tencent_select);
			} else {
				findViewById(R.id.tencent).setBackgroundResource(
						R.drawable.shareto_tencent_unselect);
			}
			break;
		// 选择高兴悲伤选项
		case R.id.good_badge:
			findViewById(R.id.bad_badge).setBackgroundResource(
					R.drawable.button_bad);
			// The badges exclude each other; pressing the chosen one again returns selectedBadge
			// to 0.
			if (selectedBadge == 1) {
				selectedBadge = 0;
				findViewById(R.id.good_badge).setBackgroundResource(
						R.drawable.button_good);
			} else {
				findViewById(R.id.good_badge).setBackgroundResource(
						R.drawable.button_good_selected);
				selectedBadge = 1;
			}
			break;
		case R.id.bad_badge:
			findViewById(R.id.good_badge).setBackgroundResource(
					R.drawable.button_good);

			if (selectedBadge == 2) {
				selectedBadge = 0;
				findViewById(R.id.bad_badge).setBackgroundResource(
						R.drawable.button_bad);
			} else {
				findViewById(R.id.bad_badge).setBackgroundResource(
						R.drawable.button_bad_selected);
				selectedBadge = 2;
			}
			break;
		case R.id.btn_share:
			// Nothing happens until the detail has loaded; without a login, the share content
			// carries userId -1.
			if (galleryInfo != null) {
				String[] shareStrings = { "我在用翼TV，图集《",
						galleryInfo.getGalleryName(), "》非常有趣，与你分享。" };

				UserInfo userInfo2 = UserSession.getInstance().getUser();
				int userId = -1;
				if (userInfo2 != null) {
					userId = userInfo2.getId();
				}
				ShareContent shareContent = new ShareContent(shareStrings,
						galleryInfo.getHorizontalPic(), userId,
						galleryInfo.getId(), contentType);
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("shareContent", shareContent);
				startActivity(intent);
			}
			break;
		case R.id.btn_favorite:
			boolean favorited = false;
			// A null tag counts as not favorited, so a button whose state was never set starts by
			// adding.
			if (favoriteButton.getTag() != null
					&& (Boolean) favoriteButton.getTag()) {
				favorited = true;
			}
			if (favorited) {
				// 删除操作
				favoriteButton.setBackgroundResource(R.drawable.favorite_no);
				// The drawable flips before the request finishes; the outcome goes to
				// GalleryFavoriteRemoveCallback.
				FavoriteManager.getInstance().removeFavorite(
						GalleryActivity.this,
						galleryId, contentType, new GalleryFavoriteRemoveCallback(this));
			} else {
				// Without a user or loaded detail, the click does nothing and the drawable stays.
				if (UserSession.getInstance().getUser() != null && galleryInfo != null) { // the gallery's detail has loaded
					int userId = UserSession.getInstance().getUser().getId();
					// 添加操作
					favoriteButton
							.setBackgroundResource(R.drawable.favorite_yes);
					FavoriteInfo videoFavorite = new FavoriteInfo(
							galleryInfo.getGalleryName(), userId, galleryId,
							contentType, galleryInfo.getHorizontalPic());
					FavoriteManager.getInstance().addFavorite(
							GalleryActivity.this,
							videoFavorite, new GalleryFavoriteAddCallback(this));
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the bitmap from onCreate and the page cache before reporting.
		if (background != null) {
			background.recycle();
		}
		if (pageCache != null) {
			pageCache.clear();
		}
		// 跟踪
		endTime = new Date(System.currentTimeMillis());
		if (startTime != null && endTime != null) {
			// Both times are formatted with AppConfig.dateFormat and sent with the gallery id and
			// content type.
			StatsReporter.reportBrowse(galleryId, contentType, null, null,
					AppConfig.dateFormat.format(startTime),
					AppConfig.dateFormat.format(endTime));
		}
		super.onDestroy();
	}

}
