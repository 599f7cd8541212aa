/*
 * Sends a form-encoded POST on its own thread and hands the result to a ResponseCallback on the
 * main thread. Setters, several of them aliases of the same field, configure the request first.
 * send then optionally shows a loading dialog and builds the address and body. It runs a
 * ByteArrayTask synchronously on a new thread, marks the Reply ready, and posts dismissal, an
 * optional error toast and the callback to the main looper. Each send builds a fresh request, so
 * the same object can be sent again.
 */
package com.ng.custom.util.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import smc.ng.data.ApiHelper;
import smc.ng.data.downloader.http.ByteArrayTask;
import smc.ng.data.downloader.http.ByteResponseListener;
import smc.ng.data.downloader.http.ErrorMessages;

/**
 * 表单 POST 请求：后台线程发送，回复在主线程交给 ResponseCallback
 */
public class HttpRequest {

	/**
	 * Shared by all requests, so results reach the main thread whichever thread called send.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private String url;
	/**
	 * Empty by default; it names the underlying request, the task and the worker thread.
	 */
	private String name = "";
	private String queryString;
	private Map<String, ?> params;
	private boolean showLoading = true;
	private boolean cancelable = true;
	private boolean showError = true;
	private int timeout = 60 * 1000;

	public HttpRequest(Context context) {
		this.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRequestName(String name) {
		setName(name);
	}

	public void setLabel(String label) {
		setName(label);
	}

	public void setTag(String tag) {
		setName(tag);
	}

	public void setParams(Map<String, ?> params) {
		this.params = params;
	}

	public void setParameters(Map<String, ?> params) {
		setParams(params);
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public void setShowProgress(boolean showProgress) {
		setShowLoading(showProgress);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	/** 请求地址加上查询串 */
	String buildUrl() {
		if (TextUtils.isEmpty(queryString)) {
			return url;
		}
		// Appends with ? or & depending on whether the url already has a query, e.g. "/list" with
		// "page=2" gives "/list?page=2" and "/list?id=1" gives "/list?id=1&page=2".
		return url + (url.indexOf('?') == -1 ? "?" : "&") + queryString;
	}

	/** 参数编码为 application/x-www-form-urlencoded */
	byte[] buildBody() {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				// Pairs follow the map's iteration order, and a null value still writes its key,
				// e.g. {a="b c", d=null} gives "a=b+c&d=".
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
					if (entry.getValue() != null) {
						sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		// With no params the body is empty rather than absent.
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	public void send(final ResponseCallback callback) {
		// The dialog needs a live Activity, so with any other context, or one that is finishing,
		// the request runs without it.
		final Dialog loading = (showLoading && context instanceof Activity && !((Activity) context).isFinishing())
				? ApiHelper.showLoadingDialog(context, null) : null;
		if (loading != null) {
			loading.setCancelable(cancelable);
		}
		final Reply reply = new Reply();
		// A one-element array lets the listener on the worker thread record the error code for the
		// main-thread runnable; it stays 0 when no error is reported.
		final int[] errorCode = {0};
		smc.ng.data.downloader.http.HttpRequest request =
				new smc.ng.data.downloader.http.HttpRequest(buildUrl(), name, "POST", buildBody());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		final ByteArrayTask task = new ByteArrayTask(request, new ByteResponseListener() {
			@Override
			public void onData(byte[] bytes) {
				// Any data received is treated as status 200 and decoded as UTF-8.
				reply.setCode(200);
				reply.setReplyMsg(new String(bytes, StandardCharsets.UTF_8));
			}

			@Override
			public void onStart(String requestId) {
			}

			@Override
			public void onConnected(String requestId) {
			}

			@Override
			public void onError(int code, String id) {
				errorCode[0] = code;
			}
		});
		task.setTaskName(name);
		task.setTimeout(timeout);
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.run();
				// Marked ready only after the task has finished and before the result is posted,
				// so the callback always gets a completed reply.
				reply.setReady(true);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
						// The toast uses the code recorded by onError, and the callback still runs
						// after it.
						if (showError && !reply.isSuccess() && context != null) {
							Toast.makeText(context, ErrorMessages.getErrorMessage(errorCode[0]), Toast.LENGTH_SHORT).show();
						}
						if (callback != null) {
							callback.reply(reply);
						}
					}
				});
			}
		}, "HttpRequest-" + name).start();
	}

	public void execute(ResponseCallback callback) {
		send(callback);
	}

	public void start(ResponseCallback callback) {
		send(callback);
	}

	public void setCallback(ResponseCallback callback) {
		send(callback);
	}

	public void setDescription(String description) {
		setName(description);
	}

	public void setTitle(String title) {
		setName(title);
	}

	/** 应答从不缓存，每次都向服务器请求 */
	public void setCacheEnabled(boolean cacheEnabled) {
	}
}
