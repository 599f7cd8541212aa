/*
 * Shows one account's header and its content list, loading both in load(), which runs at creation
 * and again on each new intent. Publish buttons and editing exist only when visitor is false, and
 * a missing visitor extra counts as a visitor. Content objects and their names are kept in two
 * lists filled in the same order, so a list position indexes both.
 */
package smc.ng.activity.main.mediaself.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.activity.main.publish.ImgTxtActivity;
import smc.ng.activity.tape.TapeActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.MediaSelfContent;
import smc.ng.data.pojo.MediaSelfInfo;
import smc.ng.xintv.a.R;

/**
 * 自媒体主页：帐号信息与已发表的内容。自己的主页（visitor 为 false）可发表图文、音频，点内容可修改
 */
public class MediaSelfHomeActivity extends Activity {

	private int mediaSelfId;
	private boolean visitor;
	/**
	 * The full content objects behind the adapter's names, in the same order and of the same
	 * length after each load.
	 */
	private final List<MediaSelfContent> contents = new ArrayList<MediaSelfContent>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_self_home);
		// A missing id becomes 0 and is still used in both requests.
		mediaSelfId = getIntent().getIntExtra("media_self_id", 0);
		visitor = getIntent().getBooleanExtra("visitor", true);
		findViewById(R.id.btn_publish_img_txt).setVisibility(visitor ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_publish_audio).setVisibility(visitor ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_publish_img_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MediaSelfHomeActivity.this, ImgTxtActivity.class));
			}
		});
		findViewById(R.id.btn_publish_audio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MediaSelfHomeActivity.this, TapeActivity.class));
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.media_self_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Visitors can open nothing; owners get the clicked content passed to the editor
				// as the content extra.
				if (!visitor) {
					startActivity(new Intent(MediaSelfHomeActivity.this, ImgTxtActivity.class)
							.putExtra("content", contents.get(position)));
				}
			}
		});
		load();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 修改或新发表后回到本页，重新加载
		load();
	}

	private void load() {
		// The header and list requests run independently; a callback with ok false leaves the
		// shown name and counts unchanged.
		ApiHelper.fetchMediaSelfInfo(this, mediaSelfId, AccountManager.getInstance().getCurrentUser(),
				new ValueCallback<Boolean, MediaSelfInfo>() {
					@Override
					public void onCallBack(Boolean ok, MediaSelfInfo info) {
						if (ok) {
							((TextView) findViewById(R.id.media_self_name)).setText(info.getName());
							((TextView) findViewById(R.id.media_self_counts))
									.setText("作品 " + info.getContentCount() + "  粉丝 " + info.getFollowCount());
						}
					}
				});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", mediaSelfId);
		// Newest first, by creation time.
		params.put("orderBy", "createTime desc");
		HttpRequest request = new HttpRequest2(this);
		request.setName("自媒体内容列表");
		request.setShowLoading(false);
		request.setUrl(ApiHelper.apiUrl("/topic-service/original/getVideoInfoList.to?portal=4"));
		request.setParams(params);
		request.send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject json = ValueConverter.parseObject(reply.getReplyString());
				// When parseObject gives null, the current list stays unchanged.
				if (json == null) {
					return;
				}
				// If toText returns its "[]" default, Gson parses an empty list and the page is
				// emptied.
				List<MediaSelfContent> list = ApiHelper.getGson().fromJson(
						ValueConverter.toText(json.get("jsonObject"), "[]"), new TypeToken<List<MediaSelfContent>>() {
						}.getType());
				// Both lists are replaced as a whole rather than merged, which keeps their indexes
				// aligned.
				contents.clear();
				contents.addAll(list);
				adapter.clear();
				for (MediaSelfContent content : list) {
					// Each ArrayAdapter.add notifies the list by default, so the view redraws once
					// per item.
					adapter.add(content.getName());
				}
			}
		});
	}
}
