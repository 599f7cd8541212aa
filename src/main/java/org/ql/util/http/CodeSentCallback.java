/*
 * Success here means the reply JSON has success set to true. Any other reply, including a failed
 * request, shows getMessage, which falls back to a network notice when no body was parsed. Dialog
 * 1 is removed first so it closes on both paths.
 */
package org.ql.util.http;

import android.app.Activity;
import android.widget.Toast;

/**
 * 验证码短信的发送结果：关闭加载框（对话框 1），发出后执行 onSent，否则提示原因
 */
public class CodeSentCallback implements HttpCallback {

	private final Activity activity;
	private final Runnable onSent;

	public CodeSentCallback(Activity activity, Runnable onSent) {
		this.activity = activity;
		this.onSent = onSent;
	}

	@Override
	public void onResponse(HttpResponse response) {
		activity.removeDialog(1);
		if (response.isSuccess()) {
			Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
			onSent.run();
		} else {
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
