/*
 * An article reader. It fetches an article by id and content type, renders it into a local HTML
 * file and shows it in the inherited WebView, with comment, attitude, favorite, share and Weibo
 * cross-post controls below it. onCreate sends the detail request with this activity as the
 * callback. onResponse fills the article_tmp.htm asset template, writes article.html in the app
 * files directory and loads url, which onCreate already points at that file. Most actions wait for
 * article, which stays null until a response parses. onDestroy reports the start and end times to
 * BrowseLogApi.
 */
package com.ng.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.ng.activity.CommentActivity;
import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;
import com.ng.core.AppConfig;
import com.ng.common.manager.FavoriteManager;
import com.ng.core.manager.UserSession;
import com.smc.pms.api.BrowseLogApi;
import com.smc.pms.core.pojo.ArticleInfo;
import com.smc.pms.core.pojo.FavoriteInfo;
import com.smc.pms.core.pojo.UserInfo;
import com.smc.pms.util.ContentFormatter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ql.utils.FileUtils;
import org.ql.utils.ToastHelper;
import org.ql.utils.http.HttpRequest;
import org.ql.utils.http.Response;
import org.ql.utils.http.ResponseCallback;
import com.ng.custom.util.log.Logger;
import com.ng.custom.view.KeyboardLayout;

import smc.ng.http.PmsHttpRequest;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

public class ArticleActivity extends BaseWebBrowserActivity implements ResponseCallback {

	/**
	 * 0 means no attitude, 1 support and 2 against; the value is sent with the comment even when
	 * the text is short.
	 */
	private int attitudeChoice;
	EditText commentInput;
	private KeyboardLayout keyboardLayout;
	View favoriteButton;
	/** 内容id */
	private int articleId;
	/** 内容类型id */
	private int contentType;
	private Date startTime, endTime;
	Handler handler;
	private boolean pushOpened = false;

	@Override
	public final void onResponse(Response result) {
		// A null result, or JSON that parses to null, leaves article unset and the loading view
		// still showing.
		if (result.getResult() != null) {
			this.article = AppConfig.getGson().fromJson(result.getContent(),
					ArticleInfo.class);
			if (this.article != null) {
				// The article body is run through ContentFormatter before it goes into the
				// template, and the formatted text is stored back on the article.
				this.article.setArticleContent(ContentFormatter
						.format(this.article.getArticleContent()));
				Logger.print(this.article.getArticleContent());
				String html = FileUtils.readAsset(ArticleActivity.this,
						"article_tmp.htm");
				String contentHtml = html
						.replace("_title_", this.article.getArticleName())
						.replace(
								"_createTime_",
								AppConfig.dateFormat.format(this.article
										.getCreateTime()))
						.replace("_content_", this.article.getArticleContent())
						.replace(
								"_from_",
								this.article.getCopyright() == null ? "示例传媒"
										: this.article.getCopyright());
				// The file is written before loadUrl because url points at this same file; loading
				// first would show whatever file was already there.
				FileUtils.writeFile(getFilesDir() + "/" + "article.html",
						contentHtml);
				this.webView.loadUrl(this.url);
				this.hideLoading();
			}
		}

	}

	private ArticleInfo article;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_text: {
			finish();
		}
			break;
		case R.id.articledetail_forwardcomment: {
			if (this.article == null)
				return;
			Intent intent = new Intent(ArticleActivity.this,
					CommentActivity.class);
			intent.putExtra("contentId", articleId);
			intent.putExtra("contentType", contentType);
			intent.putExtra("contentName", this.article.getArticleName());
			startActivity(intent);
		}
			break;
		case R.id.articledetail_addcommentbtn: {
			// The text needs at least two characters unless an attitude is chosen. For example,
			// "好" alone is rejected, but "好" with support is accepted, and so is empty text with
			// against.
			if (commentInput.getText().length() < 2 && attitudeChoice == 0) {
				ToastHelper.show(this, "请认真填写评论内容！");
			} else {
				// submitComment also receives the input view. True counts as submitted here, and
				// false takes the login path below.
				if (AppConfig.submitComment(this, commentInput
						.getText().toString(), attitudeChoice, articleId,
						contentType,commentInput)) {
					// Cross-posting needs a logged-in user and a loaded article. The post text is
					// the name wrapped in "#" followed by the comment, e.g. "#Title#nice", sent
					// with the horizontal picture to each selected platform.
					if (UserSession.getInstance().getCurrentUser() != null && article != null) {
						String content = "#" + article.getArticleName() + "#"
								+ commentInput.getText().toString();
						if (sinaSelected)
							AppConfig.shareToWeibo(this, article.getId(),
									contentType, content,
									article.getHorizontalPic(),
									WeiboPlatform.SINA_WEIBO,
									new SinaShareCallback(ArticleActivity.this));
						if (tencentSelected)
							AppConfig.shareToWeibo(this, article.getId(),
									contentType, content,
									article.getHorizontalPic(),
									WeiboPlatform.TENCENT_WEIBO,
									new TencentShareCallback(
											ArticleActivity.this));
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} else {
					// 转去登录：评论框随后恢复可用
					handler.sendEmptyMessage(0);
				}
				// This runs on both outcomes, after the keyboard is hidden or the handler message
				// is queued.
				commentInput.setEnabled(false);
			}
		}
			break;
		case R.id.articledetail_support: {

			// The two attitude buttons are exclusive: pressing one always resets the other's
			// image, and pressing the active one again returns attitudeChoice to 0.
			findViewById(R.id.articledetail_against).setBackgroundResource(
					R.drawable.icon_against_off);
			if (this.attitudeChoice == 1) {
				this.attitudeChoice = 0;
				findViewById(R.id.articledetail_support).setBackgroundResource(
						R.drawable.icon_support_off);
			} else {
				findViewById(R.id.articledetail_support).setBackgroundResource(
						R.drawable.icon_support_pressed);
				this.attitudeChoice = 1;
			}

		}
			break;
		case R.id.articledetail_against: {
			findViewById(R.id.articledetail_support).setBackgroundResource(
					R.drawable.icon_support_off);
			if (this.attitudeChoice == 2) {
				this.attitudeChoice = 0;
				findViewById(R.id.articledetail_against).setBackgroundResource(
						R.drawable.icon_against_off);
			} else {
				findViewById(R.id.articledetail_against).setBackgroundResource(
						R.drawable.icon_against_pressed);
				this.attitudeChoice = 2;
			}
		}
			break;
		case R.id.articledetail_addcommentbtn_favorite_text: {

			// The tag holds the favorite state set in onCreate. When it is true, the favorite is
			// removed; otherwise one is added, but only if a user is logged in and the article is
			// loaded. The image switches at once, before any callback.
			if (this.favoriteButton.getTag() != null
					&& (Boolean) this.favoriteButton.getTag() == true) {
				this.favoriteButton
						.setBackgroundResource(R.drawable.selector_favorite_active);
				FavoriteManager.getInstance().removeFavorite(this, articleId,
						contentType, new FavoriteCancelCallback(this));
			} else if (UserSession.getInstance().getCurrentUser() != null && this.article != null) {
				int userId = UserSession.getInstance().getCurrentUser().getId();
				this.favoriteButton
						.setBackgroundResource(R.drawable.selector_favorite_inactive);
				FavoriteInfo info = new FavoriteInfo(
						this.article.getArticleName(), userId, articleId,
						contentType, this.article.getHorizontalPic());
				FavoriteManager.getInstance().addFavorite(this, info,
						new FavoriteAddCallback(this));
			}
		}
			break;
		case R.id.articledetail_addcommentbtn_share_text: {
			if (this.article == null)
				return;
			// These three pieces, with the article name in the middle, are passed to ShareContent.
			// A guest shares with user id -1.
			String[] contents = { "我在用翼TV，《", this.article.getArticleName(),
					"》非常有趣，与你分享。" };
			UserInfo userInfo = UserSession.getInstance().getCurrentUser();
			int userId = userInfo != null ? userInfo.getId() : -1;
			ShareContent shareContent = new ShareContent(contents,
					this.article.getHorizontalPic(), userId,
					this.article.getId(), contentType);
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("shareContent", shareContent);
			startActivity(intent);
		}
			break;
		case R.id.articledetail_logo_sina: {
			WeiboAuthManager shareManager = new WeiboAuthManager(this);
			UserInfo userInfo = UserSession.getInstance().getCurrentUser();
			// Binding starts only for a logged-in user whose account is not yet bound. The
			// selection and the icon toggle in every case, whatever the bind outcome.
			if (userInfo != null)
				if (!shareManager.isBound(userInfo.getId(),
						WeiboPlatform.SINA_WEIBO))
					shareManager.bind(userInfo.getId(),
							WeiboPlatform.SINA_WEIBO,
							new SinaBindCallback(this));
			// sinaSelected decides whether a submitted comment is also posted to Sina.
			this.sinaSelected = !this.sinaSelected;
			if (this.sinaSelected) {
				findViewById(R.id.articledetail_logo_sina)
						.setBackgroundResource(R.drawable.icon_sina_on);
			} else
				findViewById(R.id.articledetail_logo_sina)
						.setBackgroundResource(R.drawable.icon_sina_off);
		}
			break;
		case R.id.articledetail_logo_tencent: {
			WeiboAuthManager shareManager = new WeiboAuthManager(this);
			UserInfo userInfo = UserSession.getInstance().getCurrentUser();
			// This follows the same rule as the Sina logo: bind if needed, then toggle
			// tencentSelected, which controls the Tencent cross-post on submit.
			if (userInfo != null)
				if (!shareManager.isBound(userInfo.getId(),
						WeiboPlatform.TENCENT_WEIBO))
					shareManager.bind(userInfo.getId(),
							WeiboPlatform.TENCENT_WEIBO, new TencentBindCallback(
									this));
			this.tencentSelected = !this.tencentSelected;
			if (this.tencentSelected) {
				findViewById(R.id.articledetail_logo_tencent)
						.setBackgroundResource(R.drawable.icon_tencent_on);
			} else
				findViewById(R.id.articledetail_logo_tencent)
						.setBackgroundResource(R.drawable.icon_tencent_off);
		}
			break;
		default:
			break;
		}
	}

	public void onCommentBtnClick(View view) {
		// Opens the comment list without the contentName extra, and works even before the article
		// has loaded, unlike the forward-comment button.
		Intent intent = new Intent(ArticleActivity.this, CommentActivity.class);
		intent.putExtra("contentId", articleId);
		intent.putExtra("contentType", contentType);
		startActivity(intent);
	}

	boolean sinaSelected = false;
	boolean tencentSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startTime is taken first, so the logged browse time includes setup and loading.
		startTime = new Date(System.currentTimeMillis());
		setCustomTitleLayouts(new int[] { -1 });
		setContentView(R.layout.article_activity);
		// This clears loadingEnabled, but showLoading below still shows the view because it only
		// checks loadingView.
		disableLoading();
		// url is fixed before the request goes out, so onResponse can load the file it writes.
		url = "file:///" + getFilesDir() + "/" + "article.html";
		articleId = getIntent().getIntExtra("id", 0);
		contentType = getIntent().getIntExtra("contentType", 0);
		this.pushOpened = getIntent().getBooleanExtra("isPush", false);
		commentInput = (EditText) findViewById(R.id.articledetail_addcomment);
		// webView must be assigned before initWebView, which configures it.
		webView = (WebView) findViewById(R.id.webview);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.article_root_layout);
		keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
		favoriteButton = findViewById(R.id.articledetail_addcommentbtn_favorite_text);
		initWebView();
		showLoading();
		HttpRequest request = new PmsHttpRequest(this);
		request.setUrl(AppConfig.getServiceUrl("/pms-service/article/article_detail"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", articleId + "");
		params.put("contentType", contentType);
		// Articles opened from a push add push=1 to the request.
		if (this.pushOpened)
			params.put("push", "1");
		request.setParams(params);
		request.send(this);
		// handler is created after the request is sent. onResponse does not use it; the comment
		// login path does.
		handler = new ArticleHandler(this);

		int userId = UserSession.getInstance().getCurrentUser() != null ? UserSession
				.getInstance().getCurrentUser().getId() : -1;
		int result = FavoriteManager.getInstance().getFavoriteState(userId, articleId,
				contentType);
		// A state of 1 marks the article as favorited (tag true, inactive selector) and 0 as not
		// favorited. Any other result leaves the tag null, which onClick treats as not favorited.
		if (result == 1) {
			this.favoriteButton.setTag(true);
			this.favoriteButton
					.setBackgroundResource(R.drawable.selector_favorite_inactive);
		} else if (result == 0) {
			this.favoriteButton.setTag(false);
			this.favoriteButton
					.setBackgroundResource(R.drawable.selector_favorite_active);
		}
	}

	@Override
	public void onDestroy() {
		endTime = new Date(System.currentTimeMillis());
		// The browse log is sent before super.onDestroy, which destroys the WebView.
		if (startTime != null && endTime != null)
			BrowseLogApi.addBrowseLog(articleId, contentType, null, null,
					AppConfig.dateFormat.format(startTime),
					AppConfig.dateFormat.format(endTime));
		super.onDestroy();
	}

}
