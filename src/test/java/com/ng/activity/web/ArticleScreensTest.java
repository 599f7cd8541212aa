/*
 * Covers the web-based content screens against the test backend: ArticleActivity opened through
 * ContentLauncher, its favourite toggle, comments, comment list and share, the logged-out comment
 * path, and GalleryActivity, GatherArticleActivity and TopicActivity. Article and gather screens
 * write their HTML to article.html in the files directory and load that file into the WebView, so
 * tests wait for that URL and then read the file back with page(). openArticle() repeats the
 * launcher path for the tests that only need a loaded article.
 */
package com.ng.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ng.activity.CommentActivity;
import com.ng.activity.share.ShareActivity;
import com.ng.common.launcher.ContentLauncher;
import com.ng.core.manager.UserSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest extends TestSupport {

	/**
	 * Reads back the page the screen wrote, as UTF-8, so the Chinese headings compare correctly.
	 */
	static String page(android.app.Activity activity) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "article.html").toPath()), "UTF-8");
	}

	@Test
	public void anArticleShowsItsPageAndKeepsFavouriteCommentAndShare() throws Exception {
		BackendServer backend = backend();
		register("13800000005", "secret5");
		UserSession.getInstance().refresh();
		android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// contentType 5 with id 6001 makes the launcher start ArticleActivity; the started intent
		// is then used to build that screen.
		ContentLauncher.launch(list, 5, 6001, 0);
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
		WebView web = (WebView) article.findViewById(R.id.webview);
		waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null
				&& Shadows.shadowOf(web).getLastLoadedUrl().endsWith("article.html"));
		assertTrue(page(article).contains("<h3>城市夜景摄影指南</h3>"));
		// The page carries a max-width:100% rule as well as the article's heading.
		assertTrue(page(article).contains("max-width:100%"));

		article.onClick(article.favoriteButton);
		waitFor(() -> Boolean.TRUE.equals(article.favoriteButton.getTag()));
		// The second click removes the favourite, so the backend list is empty again and the tag
		// goes back to FALSE.
		article.onClick(article.favoriteButton);
		waitFor(() -> Boolean.FALSE.equals(article.favoriteButton.getTag()));
		assertTrue(backend.ngFavorites.isEmpty());

		article.commentInput.setText("写得好");
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn));
		waitFor(() -> backend.comments.size() == 1);
		// The comment is recorded with the article's contentType, 5.
		assertEquals(5, ((Number) backend.comments.get(0).get("contentType")).intValue());

		article.onClick(article.findViewById(R.id.articledetail_forwardcomment));
		Intent comments = Shadows.shadowOf(article).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comment list screen gets the article's title under contentName.
		assertEquals("城市夜景摄影指南", comments.getStringExtra("contentName"));
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn_share_text));
		assertEquals(ShareActivity.class.getName(),
				Shadows.shadowOf(article).getNextStartedActivity().getComponent().getClassName());
	}

	static ArticleActivity openArticle() throws Exception {
		android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		ContentLauncher.launch(list, 5, 6001, 0);
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		WebView web = (WebView) article.findViewById(R.id.webview);
		waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null
				&& Shadows.shadowOf(web).getLastLoadedUrl().endsWith("article.html"));
		return article;
	}

	@Test
	public void aLoggedOutCommentOpensLoginThenTheBoxTakesAnAttitudeWithoutText() throws Exception {
		BackendServer backend = backend();
		// Logging out first means the comment click reaches the login path instead of posting.
		UserSession.getInstance().logout();
		ArticleActivity article = openArticle();
		article.commentInput.setText("写得好");
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn));
		assertEquals(MyLoginActivity.class.getName(), Shadows.shadowOf(article).getNextStartedActivity().getComponent().getClassName());
		// The input is enabled again after the login redirect, so the user can retry.
		waitFor(() -> article.commentInput.isEnabled());

		register("13800000015", "secret15");
		UserSession.getInstance().refresh();
		article.commentInput.setText("");
		// The support button chooses an attitude, and with it an empty comment box still posts.
		article.onClick(article.findViewById(R.id.articledetail_support));
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn));
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && article.commentInput.isEnabled());
		assertEquals(6001, ((Number) backend.comments.get(0).get("contentId")).intValue());
	}

	@Test
	public void anArticlesCommentsLoadPageAfterPage() throws Exception {
		// Forty comments for article 6001 (type 5) exist before it opens, so the comment screen
		// pages through them.
		addFortyComments(backend(), 6001, 5);
		ArticleActivity article = openArticle();
		article.onClick(article.findViewById(R.id.articledetail_forwardcomment));
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
				Shadows.shadowOf(article).getNextStartedActivity()).setup().get();
		loadCommentPages((ListView) comments.findViewById(R.id.comment_list));
	}

	@Test
	public void beforeADetailArrivesItsButtonsDoNothingAndAFailedOneStopsLoading() throws Exception {
		BackendServer backend = backend();
		register("13800000025", "secret25");
		UserSession.getInstance().refresh();
		// no such article: the detail never arrives
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
				new Intent().putExtra("id", 6999).putExtra("contentType", 5)).setup().get();
		article.onClick(article.favoriteButton);
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn_share_text));
		article.commentInput.setText("写得好");
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn));
		// The comment still reaches the backend without a detail, while favourite and share do
		// nothing.
		waitFor(() -> backend.comments.size() == 1);
		// Neither share nor login was started.
		assertNull(Shadows.shadowOf(article).getNextStartedActivity());
		assertTrue(backend.ngFavorites.isEmpty());

		com.ng.activity.GalleryActivity gallery = Robolectric.buildActivity(com.ng.activity.GalleryActivity.class,
				new Intent().putExtra("id", 6999).putExtra("contentType", 6)).setup().get();
		gallery.onClick(gallery.findViewById(R.id.btn_favorite));
		assertTrue(backend.ngFavorites.isEmpty());

		GatherArticleActivity gather = Robolectric.buildActivity(GatherArticleActivity.class,
				new Intent().putExtra("id", 6999).putExtra("contentType", 8)).setup().get();
		// A gather article whose detail fails still hides its loading view.
		waitFor(() -> gather.loadingView.getVisibility() == View.GONE);
	}

	@Test
	public void gatherArticleAndTopicShowTheirContent() throws Exception {
		backend();
		GatherArticleActivity gather = Robolectric.buildActivity(GatherArticleActivity.class,
				new Intent().putExtra("id", 6101).putExtra("contentType", 8)).setup().get();
		WebView web = (WebView) gather.findViewById(R.id.web_view);
		waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null
				&& Shadows.shadowOf(web).getLastLoadedUrl().endsWith("article.html"));
		// The gather page includes both the headline and the source line.
		assertTrue(page(gather).contains("外媒：城市交通新变化"));
		assertTrue(page(gather).contains("示例传媒"));

		TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
				new Intent().putExtra("id", 6201).putExtra("contentType", 3)).setup().get();
		WebView topicWeb = (WebView) topic.findViewById(R.id.web_view);
		// Unlike the article screens, the topic loads its H5 address directly instead of a written
		// file.
		waitFor(() -> "http://pms.example/h5/topic.html".equals(Shadows.shadowOf(topicWeb).getLastLoadedUrl()));
	}
}
