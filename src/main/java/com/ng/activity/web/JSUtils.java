/*
 * Exposes a bridge object named SmcAndroid to a WebView's JavaScript, so page scripts can open
 * video players, send HTTP requests whose results return through a named callback, and ask for a
 * call back into the page. Instances are created only through addToWebView, and each keeps the
 * Context used to start activities and the WebView it serves. The @JavascriptInterface methods run
 * on the bridge's thread, so anything that touches the WebView is posted to it.
 */
package com.ng.activity.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ng.app.manager.VideoLauncher;
import com.ng.activity.player.VideoPlayerActivity;

import com.ng.custom.util.log.Logger;
import org.ql.util.net.HttpRequest;

import smc.ng.net.RequestBuilder;

public class JSUtils {

	private Context activity;

	WebView webView;

	/**
	 * Registers a new bridge under the JavaScript name SmcAndroid; scripts call methods such as
	 * SmcAndroid.play(...).
	 */
	public static void addToWebView(Context activity, WebView webView) {
		webView.addJavascriptInterface(new JSUtils(activity, webView), "SmcAndroid");
	}

	private JSUtils(Context activity, WebView webView) {
		this.activity = activity;

		this.webView = webView;
	}

	/**
	 * Passes the page's arguments unchanged to VideoLauncher.launch.
	 */
	@JavascriptInterface
	public void play(int type, int id, int isItv) {
		VideoLauncher.launch(activity, type, id, isItv);
	}

	@JavascriptInterface
	public void playBroadcastHorizontal(int videoId, int contentType, int feeFlag) {
		Context activity = this.activity;
		android.content.Intent intent = new Intent(activity,
				VideoPlayerActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("contentType", contentType);
		intent.putExtra("screenOrientation", 2);
		intent.putExtra("feeFlag", feeFlag);

		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void playGame(int gameId) {
		Context activity = this.activity;
	}

	@JavascriptInterface
	public void playSection(int sectionId, boolean isItv) {
		VideoLauncher.launchSection(activity, sectionId, isItv);
	}

	@JavascriptInterface
	public void playSimpleVideo(String title, String url, int id, int contentType, int feeFlag) {
		VideoLauncher.launchSimpleVideo(activity, title, url, id, contentType, feeFlag);
	}

	@JavascriptInterface
	public void playSimpleVideo(String title, String url, boolean replay,
			int id, int contentType, int feeFlag) {
		Context activity = this.activity;
		Intent intent = new Intent(activity,
				VideoPlayerActivity.class);
		intent.putExtra("videoId", id);
		intent.putExtra("contentType", contentType);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("replay", replay);
		intent.putExtra("feeFlag", feeFlag);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void request(String url, final String callback) {
		Logger.debug("request!!!");
		HttpRequest request = new RequestBuilder(activity);
		request.setUrl(url);
		request.send(new JsRequestCallback(this, callback));
	}

	@JavascriptInterface
	public void runOnAndroidJavaScript() {
		final String url = "javascript:get4Android('"
				+ System.currentTimeMillis() + "')";
		Logger.debug(url);
		// Called on the JavaScript bridge's thread; the WebView is touched on its own.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
