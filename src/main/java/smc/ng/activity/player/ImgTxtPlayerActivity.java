package smc.ng.activity.player;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

import smc.ng.activity.player.panel.CommentLoader;
import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.CommentInfo;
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
		videoId = getIntent().getIntExtra("videoId", 0);
		videoType = getIntent().getIntExtra("videoType", 0);
		setContentView(R.layout.img_txt_player);
		final TextView title = (TextView) findViewById(R.id.title);
		final TextView content = (TextView) findViewById(R.id.content);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", videoId);
		params.put("contentType", videoType);
		HttpRequest request = new HttpRequest2(this);
		request.setUrl(ApiHelper.apiUrl("/topic-service/section/getContentInfo.to?portal=4"));
		request.setParams(params);
		request.send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject json = ValueConverter.parseObject(reply.getReplyString());
				JSONObject topic = json == null ? null : ValueConverter.asJsonObject(json.get("jsonObject"));
				if (topic != null) {
					title.setText(ValueConverter.toText(topic.get("name")));
					content.setText(Html.fromHtml(ValueConverter.toText(topic.get("description"), "")));
				}
			}
		});
		final LinearLayout list = (LinearLayout) findViewById(R.id.comment_list);
		comments.setCallback(new CommentLoader.LoadCallback() {
			@Override
			public void onLoaded(boolean hasMore, boolean isEmpty) {
				list.removeAllViews();
				for (CommentInfo comment : comments.getComments()) {
					View row = View.inflate(ImgTxtPlayerActivity.this, R.layout.item_player_comment, null);
					((TextView) row.findViewById(R.id.name)).setText(comment.getUserName());
					((TextView) row.findViewById(R.id.content)).setText(comment.getContent());
					list.addView(row);
				}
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
