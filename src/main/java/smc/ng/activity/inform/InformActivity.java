/*
 * Builds a report from intent extras and the typed reason, then posts it. The reply's result field
 * decides between a success toast that closes the page and a failure toast that keeps the page
 * open for another try.
 */
package smc.ng.activity.inform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

/**
 * 举报视频：按 "videoId"、"videoType" 提交举报理由，"video_name" 显示在标题
 */
public class InformActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inform);
		((TextView) findViewById(R.id.video_name)).setText("举报：" + getIntent().getStringExtra("video_name"));
		final EditText reason = (EditText) findViewById(R.id.inform_reason);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				// Missing extras become 0, and the values are sent under the keys mediaId and
				// mediaType, not under the extra names.
				params.put("mediaId", getIntent().getIntExtra("videoId", 0));
				params.put("mediaType", getIntent().getIntExtra("videoType", 0));
				// The reason is sent as typed, even when it is empty.
				params.put("reason", reason.getText().toString());
				HttpRequest request = new HttpRequest2(InformActivity.this);
				request.setUrl(ApiHelper.apiUrl("/topic-service/informinfo/add.to?portal=4"));
				request.setParams(params);
				request.send(new ResponseCallback() {
					@Override
					public void reply(Reply reply) {
						JSONObject json = ValueConverter.parseObject(reply.getReplyString());
						// Success needs parseObject to give an object whose result field, as text,
						// equals success. A null object or any other value counts as failure.
						boolean ok = json != null && "success".equals(ValueConverter.toText(json.get("result")));
						Toast.makeText(InformActivity.this, ok ? "举报已提交" : "举报失败", Toast.LENGTH_SHORT).show();
						if (ok) {
							finish();
						}
					}
				});
			}
		});
	}
}
