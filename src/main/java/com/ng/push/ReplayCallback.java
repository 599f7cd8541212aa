/*
 * HTTP callback that starts a replay once the response gives a program object with a replayUrl.
 */
package com.ng.push;

import android.content.Context;
import android.widget.Toast;

import com.ng.app.manager.VideoLauncher;
import com.ng.custom.util.ValueConverter;

import org.json.simple.JSONObject;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 推送的回看节目：取到其回看地址后播放
 */
class ReplayCallback implements HttpCallback {

	private final String startTime, endTime;
	private final Context context;
	private final String title;

	ReplayCallback(String startTime, String endTime, Context context, String title) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.context = context;
		this.title = title;
	}

	@Override
	public void onResponse(HttpResponse response) {
		JSONObject program = ValueConverter.asJsonObject(response.getResult());
		// A result that is not a JSON object, or that has no replayUrl, only shows a toast.
		if (program == null || program.get("replayUrl") == null) {
			Toast.makeText(context, "抱歉，暂无回看资源", Toast.LENGTH_SHORT).show();
			return;
		}
		// The title joins the name and both times, e.g. "News 19:00-20:00"; the program id goes
		// through ValueConverter.toInt.
		VideoLauncher.launchSimpleVideo(context, title + " " + startTime + "-" + endTime,
				program.get("replayUrl").toString(), ValueConverter.toInt(program.get("id")), 4, 0);
	}
}
