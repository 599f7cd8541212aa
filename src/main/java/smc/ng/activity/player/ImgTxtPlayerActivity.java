/*
 * Shows a topic's title and HTML body fetched by id and type, and under them a comment list filled
 * by a CommentLoader. The detail request and the comment load run independently. The comments are
 * refreshed once in onCreate, and each completed load redraws the whole list from getComments.
 * getMediaId and getMediaType expose the ids read from the intent.
 */
package smc.ng.activity.player;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import org.json.simple.JSONObject;

import smc.ng.activity.player.panel.CommentLoader;
import smc.ng.activity.player.portrait.PortraitCommentPanel;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

/**
 * 图文话题（问吧话题、话题访谈）：按 "videoId" 与 "videoType"（1111、1112）显示话题的标题与正文，
 * 下面是话题的评论（按 videoId 与 videoType 取）
 */
public class ImgTxtPlayerActivity extends Activity {

	private int videoId;
	private int videoType;
	private final CommentLoader comments = new CommentLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras default to 0.
		videoId = getIntent().getIntExtra("videoId", 0);
		videoType = getIntent().getIntExtra("videoType", 0);
		setContentView(R.layout.img_txt_player);
		final TextView title = (TextView) findViewById(R.id.title);
		final TextView content = (TextView) findViewById(R.id.content);
		ApiHelper.fetchContentInfo(this, videoId, videoType, new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject json = ValueConverter.parseObject(reply.getReplyString());
				// The reply must carry a "jsonObject" object; otherwise the views stay as they are
				// and no error is shown.
				JSONObject topic = json == null ? null : ValueConverter.asJsonObject(json.get("jsonObject"));
				if (topic != null) {
					title.setText(ValueConverter.toText(topic.get("name")));
					// A missing description becomes "", so Html.fromHtml always gets a string.
					content.setText(Html.fromHtml(ValueConverter.toText(topic.get("description"), "")));
				}
			}
		});
		final LinearLayout list = (LinearLayout) findViewById(R.id.comment_list);
		// The callback is set before refresh so the first load is not missed; the hasMore and
		// isEmpty flags are not used, and every load redraws all rows.
		comments.setCallback(new CommentLoader.LoadCallback() {
			@Override
			public void onLoaded(boolean hasMore, boolean isEmpty) {
				PortraitCommentPanel.showRows(list, comments.getComments());
			}
		});
		comments.refresh(this);
	}

	public int getMediaId() {
		return videoId;
	}

	public int getMediaType() {
		return videoType;
	}
}
