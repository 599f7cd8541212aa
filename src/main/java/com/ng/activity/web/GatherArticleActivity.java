/*
 * Shows one gathered news article in a WebView and lets the user comment on it, react to it, share
 * it and add it to favorites. onCreate reads the content id and type from the launching intent,
 * sends the article-detail request with this activity as listener, and reads the stored favorite
 * state. onResponse parses the JSON, fills an HTML template asset with the article fields, writes
 * the result to article.html in the app's files directory and loads the file URL set in onCreate.
 * onClick handles the toolbar buttons using the loaded gatherNews and the shared selectedType,
 * sinaSelected and tencentSelected state, and onDestroy reports the visit span measured from
 * startTime.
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

import com.ng.R;
import com.ng.core.AppConfig;
import com.ng.common.manager.FavoriteManager;
import com.ng.core.manager.UserSession;
import com.ng.activity.CommentActivity;
import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;
import com.smc.pms.api.StatisticsService;
import com.smc.pms.util.ContentFormatter;
import com.smc.pms.core.pojo.FavoriteInfo;
import com.smc.pms.core.pojo.GatherNews;
import com.smc.pms.core.pojo.UserInfo;
import smc.ng.net.RequestBuilder;
import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ql.util.FileUtils;
import org.ql.util.ToastUtils;
import org.ql.util.net.HttpRequest;
import org.ql.util.net.HttpResponse;
import org.ql.util.net.HttpResponseListener;
import com.ng.custom.view.KeyboardLayout;

public class GatherArticleActivity extends BaseWebBrowserActivity implements HttpResponseListener {

    /**
     * Comment text box: its text is sent as the comment, appended to the weibo share text, and the
     * box is disabled once a send is accepted.
     */
    EditText commentInput;

    /**
     * The tag holds the Boolean favorite state set in onCreate; a null tag counts as "not a
     * favorite" in onClick.
     */
    View favoriteButton;

    /**
     * Null until onResponse parses the detail; the comment, add-favorite and share actions do
     * nothing while it is null.
     */
    private GatherNews gatherNews;

    /**
     * From the intent's "id" extra, 0 when absent; it is sent with the detail request, comments,
     * favorites and the visit report.
     */
    private int contentId;

    private int contentType;

    private KeyboardLayout keyboardLayout;

    // 0: no attitude, 1: hate, 2: smile
    private int selectedType;

    Handler handler;

    /**
     * startTime is set at the start of onCreate and endTime in onDestroy; both are formatted with
     * AppConfig.dateFormat for the visit report.
     */
    private Date startTime;
    private Date endTime;

    /**
     * Toggled by the weibo buttons and read only when a comment is accepted, to pick the platforms
     * the comment is shared to.
     */
    boolean sinaSelected = false;
    boolean tencentSelected = false;

    /**
     * From the "isPush" extra; when true, the detail request carries push=1.
     */
    private boolean fromPush = false;

    @Override
    public final void onResponse(HttpResponse resp) {
        // A null result means the request failed: only the loading indicator is cleared, and the
        // page stays empty.
        if (resp.getResult() == null) {
            hideLoading();
            return;
        }

        // The body is parsed into GatherNews, and its content is passed through ContentFormatter
        // before it is put into the template.
        this.gatherNews = AppConfig.getGson().fromJson(resp
                .getBody(), GatherNews.class);
        if (gatherNews != null) {
            gatherNews.setContent(ContentFormatter.format(gatherNews
                    .getContent()));
        } else {
            hideLoading();
            return;
        }

        String tmp = FileUtils.readAsset(this,
                "article_tmp.htm");
        String html = tmp
                .replace("_title_", gatherNews.getNewsTitle())
                .replace(
                        "_createTime_",
                        AppConfig.dateFormat.format(gatherNews
                                .getCreateTime()))
                .replace("_content_", gatherNews.getContent())
                .replace(
                        "_from_",
                        gatherNews.getCopyright() == null ? "示例传媒"
                                : gatherNews.getCopyright());

        FileUtils.writeFile(getFilesDir() + "/article.html", html);
        webView.loadUrl(url);
        hideLoading();
    }

    /**
     * Buttons in the layout dispatch here by view id; several cases depend on gatherNews having
     * arrived.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        // Passes the title to CommentActivity, so this button only works once the article has
        // loaded.
        case R.id.btn_comment:
            if (gatherNews != null) {
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("contentType", contentType);
                intent.putExtra("contentName", gatherNews.getNewsTitle());
                startActivity(intent);
            }
            break;
        case R.id.btn_deliver:
            // Rejects text shorter than two characters unless an attitude is chosen; for example,
            // an empty input with selectedType 2 is still sent.
            if (commentInput.getText().length() < 2 && selectedType == 0) {
                ToastUtils.show(this, "请认真填写评论内容！");
                break;
            }

            // Only when sendComment accepts the comment is the input locked, the shares sent and
            // the keyboard hidden; the share text is "#" + title + "#" + comment.
            if (AppConfig.sendComment(this, commentInput
                    .getText().toString(), selectedType, contentId, contentType, commentInput)) {
                commentInput.setEnabled(false);
             // 分享评论
                if (UserSession.getInstance().getUser() != null && gatherNews != null) {
                    String shareContent = "#" + gatherNews.getNewsTitle() + "#"
                            + commentInput.getText().toString();
                    if (sinaSelected) {
                        // Each selected platform gets its own share call with its own callback, so
                        // one or both may run.
                        AppConfig.shareToWeibo(this, gatherNews.getId(), contentType, shareContent,
                                gatherNews.getPicUrl(), WeiboPlatform.SINA_WEIBO, new SinaShareCallback(this));
                        
                    }

                    if (tencentSelected) {
                        AppConfig.shareToWeibo(this, gatherNews.getId(), contentType, shareContent,
                                gatherNews.getPicUrl(), WeiboPlatform.TENCENT_WEIBO, new TencentShareCallback(this));
                    }
                }

                // Hides the soft keyboard using the window token of the clicked button.
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
            break;
        // Hate and smile exclude each other: pressing one resets the other's icon, then toggles
        // its own value. For example, with selectedType 2, pressing hate resets the smile icon and
        // sets selectedType to 1; pressing hate again sets it to 0.
        case R.id.btn_hate:
            findViewById(R.id.btn_smile).setBackgroundResource(
                    R.drawable.icon_comment_smile);
            if (selectedType == 1) {
                selectedType = 0;
                findViewById(R.id.btn_hate).setBackgroundResource(
                        R.drawable.icon_comment_broken);
            } else {
                findViewById(R.id.btn_hate).setBackgroundResource(
                        R.drawable.icon_comment_broken_2);

                selectedType = 1;
            }
            break;
        case R.id.btn_smile:
            findViewById(R.id.btn_hate).setBackgroundResource(
                    R.drawable.icon_comment_broken);

            if (selectedType == 2) {
                selectedType = 0;
                findViewById(R.id.btn_smile).setBackgroundResource(
                        R.drawable.icon_comment_smile);
            } else {
                findViewById(R.id.btn_smile).setBackgroundResource(
                        R.drawable.icon_comment_smile_2);

                selectedType = 2;
            }
            break;
        // Starts authorization only for a logged-in user who is not yet authorized, but the
        // selection toggles either way; drawable _1 marks selected and _2 unselected.
        case R.id.btn_sina_weibo: {
            WeiboAuthManager m = new WeiboAuthManager(this);
            UserInfo user = UserSession.getInstance()
                    .getUser();

            if (user != null && (!m.isAuthorized(user.getId(), WeiboPlatform.SINA_WEIBO))) {
                m.authorize(user.getId(), WeiboPlatform.SINA_WEIBO, new SinaAuthCallback(this));
            }

            sinaSelected = !sinaSelected;
            if (sinaSelected) {
                findViewById(R.id.btn_sina_weibo).setBackgroundResource(
                        R.drawable.btn_sina_weibo_1);
            } else {
                findViewById(R.id.btn_sina_weibo).setBackgroundResource(
                        R.drawable.btn_sina_weibo_2);
            }

            break;
        }
        case R.id.btn_tencent_weibo: {
            WeiboAuthManager m = new WeiboAuthManager(this);
            UserInfo user = UserSession.getInstance().getUser();

            if (user != null
                    && (!m.isAuthorized(user.getId(), WeiboPlatform.TENCENT_WEIBO))) {
                m.authorize(user.getId(), WeiboPlatform.TENCENT_WEIBO, new TencentAuthCallback(this));
            }

            tencentSelected = !tencentSelected;

            if (tencentSelected) {
                findViewById(R.id.btn_tencent_weibo).setBackgroundResource(
                        R.drawable.btn_tencent_weibo_1);
            } else {
                findViewById(R.id.btn_tencent_weibo).setBackgroundResource(
                        R.drawable.btn_tencent_weibo_2);
            }
            break;
        }
        // The icon changes before FavoriteManager finishes. A true tag removes the favorite;
        // otherwise a favorite is added only when a user is logged in and the article has loaded.
        case R.id.btn_favorite:
            if (favoriteButton.getTag() != null
                    && ((Boolean) favoriteButton.getTag())) {

                favoriteButton.setBackgroundResource(R.drawable.favorite_2);
                FavoriteManager
                        .getInstance()
                        .removeFavorite(this, contentId,
                                contentType,
                                new RemoveFavoriteCallback(this));

            } else if (UserSession.getInstance()
                    .getUser() != null && gatherNews != null) {
                int userId = UserSession.getInstance().getUser().getId();
                favoriteButton.setBackgroundResource(R.drawable.favorite_1);
                FavoriteInfo info = new FavoriteInfo(
                        gatherNews.getNewsTitle(),
                        userId, contentId, contentType, gatherNews
                                .getPicUrl());

                FavoriteManager.getInstance().addFavorite(this, info,
                        new AddFavoriteCallback(this));
            }
            break;

        case R.id.btn_share:
            if (gatherNews == null) {
                break;
            }
            // The share text is three pieces with the title in the middle; userId stays -1 when no
            // user is logged in.
            String[] shareTexts = new String[] { "我在用翼TV，《",
                    gatherNews.getNewsTitle(), "》非常有趣，与你分享。" };

            int userId = -1;
            UserInfo user = UserSession.getInstance().getUser();
            if (user != null)
                userId = user.getId();

            ShareContent shareContent = new ShareContent(shareTexts,
                    gatherNews.getPicUrl(),
                    userId, gatherNews.getId(), contentType);

            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("shareContent", shareContent);

            startActivity(intent);
            break;
        }
    }

    /**
     * Opens the comment list with only the id and type, so unlike btn_comment it works before the
     * article has loaded.
     */
    public void onCommentBtnClick(View view) {
        android.content.Intent intent = new android.content.Intent(this,
                CommentActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentType", contentType);

        startActivity(intent);
    }
    
    /**
     * The order matters: url is set before the request is sent, so onResponse has a target to
     * load, and showLoading runs before send, so onResponse's hideLoading pairs with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = new Date(System.currentTimeMillis());
        
        setWindowFlags(new int[] { -1 });
        setContentView(R.layout.gather_news_detail);
        disableLoading();

        url = "file:///" + getFilesDir() + "/article.html";
        // A missing "id" extra gives 0, which is still sent to the service.
        contentId = getIntent().getIntExtra("id", 0);
        contentType = getIntent().getIntExtra("contentType", 0);
        fromPush = getIntent().getBooleanExtra("isPush", false);
        
        commentInput = (EditText) findViewById(R.id.comment_input);
        webView = (WebView) findViewById(R.id.web_view);

        keyboardLayout = (KeyboardLayout) findViewById(R.id.activity);
        keyboardLayout.setOnkbdStateListener(new ArticleKeyboardListener(
                this));

        favoriteButton = findViewById(R.id.btn_favorite);
        initWebView();
        showLoading();
        HttpRequest request = new RequestBuilder(this);
        request.setUrl(AppConfig
                .getServiceUrl("/pms-service/gather/news/news_detail"));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", "" + contentId);
        params.put("contentType", contentType);
        if (fromPush) {
          params.put("push", "1");
        }
        
        request.setParams(params);
        request.send(this);
        handler = new ArticleHandler(this);

        // Only states 1 and 0 set the tag and icon; any other value, or no user, leaves the tag
        // null and the icon unchanged.
        if (UserSession.getInstance().getUser() != null) {
          int isFavorite = FavoriteManager
                  .getInstance()
                  .getFavoriteState(UserSession
                          .getInstance().getUser().getId(),
                          contentId,
                          contentType);
          if (isFavorite == 1) {
              favoriteButton.setTag(true);
              favoriteButton.setBackgroundResource(R.drawable.favorite_1);
          } else if (isFavorite == 0) {
              favoriteButton.setTag(false);
              favoriteButton.setBackgroundResource(R.drawable.favorite_2);
          }
      }
    }
    @Override
    public void onDestroy() {
      // Reports contentId, contentType and the formatted start and end times before the base class
      // is destroyed.
      endTime = new Date(System.currentTimeMillis());
      if (startTime != null && endTime != null) {
        StatisticsService.reportVisit(contentId, contentType, null, null, AppConfig.dateFormat.format(startTime), AppConfig.dateFormat.format(endTime));
      }
      super.onDestroy();
    }
}
