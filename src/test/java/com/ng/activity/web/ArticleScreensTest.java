package com.ng.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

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

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest extends TestSupport {

	static String page(android.app.Activity activity) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "article.html").toPath()), "UTF-8");
	}

	@Test
	public void anArticleShowsItsPageAndKeepsFavouriteCommentAndShare() throws Exception {
		BackendServer backend = backend();
		register("13800000005", "secret5");
		UserSession.getInstance().refresh();
		android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		ContentLauncher.launch(list, 5, 6001, 0);
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
		WebView web = (WebView) article.findViewById(R.id.webview);
		waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null
				&& Shadows.shadowOf(web).getLastLoadedUrl().endsWith("article.html"));
		assertTrue(page(article).contains("<h3>城市夜景摄影指南</h3>"));
		assertTrue(page(article).contains("max-width:100%"));

		article.onClick(article.favoriteButton);
		waitFor(() -> Boolean.TRUE.equals(article.favoriteButton.getTag()));
		article.onClick(article.favoriteButton);
		waitFor(() -> Boolean.FALSE.equals(article.favoriteButton.getTag()));
		assertTrue(backend.ngFavorites.isEmpty());

		article.commentInput.setText("写得好");
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn));
		waitFor(() -> backend.comments.size() == 1);
		assertEquals(5, ((Number) backend.comments.get(0).get("contentType")).intValue());

		article.onClick(article.findViewById(R.id.articledetail_forwardcomment));
		Intent comments = Shadows.shadowOf(article).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("城市夜景摄影指南", comments.getStringExtra("contentName"));
		article.onClick(article.findViewById(R.id.articledetail_addcommentbtn_share_text));
		assertEquals(ShareActivity.class.getName(),
				Shadows.shadowOf(article).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gatherArticleAndTopicShowTheirContent() throws Exception {
		backend();
		GatherArticleActivity gather = Robolectric.buildActivity(GatherArticleActivity.class,
				new Intent().putExtra("id", 6101).putExtra("contentType", 8)).setup().get();
		WebView web = (WebView) gather.findViewById(R.id.web_view);
		waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null
				&& Shadows.shadowOf(web).getLastLoadedUrl().endsWith("article.html"));
		assertTrue(page(gather).contains("外媒：城市交通新变化"));
		assertTrue(page(gather).contains("示例传媒"));

		TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
				new Intent().putExtra("id", 6201).putExtra("contentType", 3)).setup().get();
		WebView topicWeb = (WebView) topic.findViewById(R.id.web_view);
		waitFor(() -> "http://pms.example/h5/topic.html".equals(Shadows.shadowOf(topicWeb).getLastLoadedUrl()));
	}
}
