/*
 * Wraps one open id and posts through an SDK StatusesAPI built from it.
 */
package smc.ng.weibo.android;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 绑定的微博帐号：发微博交给微博 SDK
 */
public class WeiboAccount {

	public interface SendListener {
		void onSent(boolean success);
	}

	private final String openId;

	public WeiboAccount(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	/** 经微博 SDK 发出文字（及图片）；结果在主线程告知 listener */
	public void send(String text, String imagePath, final SendListener listener) {
		// Results are posted to the main looper, so the listener always runs on the UI thread,
		// whatever thread the SDK calls back on.
		final Handler main = new Handler(Looper.getMainLooper());
		RequestListener reply = new RequestListener() {
			@Override
			public void onComplete(String response) {
				report(true);
			}

			@Override
			public void onIOException(IOException e) {
				report(false);
			}

			private void report(final boolean success) {
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onSent(success);
					}
				});
			}
		};
		StatusesAPI api = new StatusesAPI(openId);
		// A null image path posts text alone through update; any other path goes through upload
		// with that file.
		if (imagePath == null) {
			api.update(text, null, null, reply);
		} else {
			api.upload(text, imagePath, null, null, reply);
		}
	}
}
