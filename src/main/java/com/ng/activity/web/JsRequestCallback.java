/*
 * Passes an HTTP reply into a page script function whose name is given as callback.
 */
package com.ng.activity.web;

import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import org.json.simple.JSONValue;

/**
 * 把应答正文交给网页的回调函数；失败时传 null
 */
class JsRequestCallback implements ResponseCallback {

	private final JSUtils utils;
	private final String callback;

	JsRequestCallback(JSUtils utils, String callback) {
		this.utils = utils;
		this.callback = callback;
	}

	@Override
	public void reply(Reply reply) {
		// The body is escaped and wrapped in single quotes, so reply {"a":1} becomes
		// callback('{\"a\":1}'); a failed reply passes a literal null.
		String body = reply.isSuccess() ? "'" + JSONValue.escape(reply.getReplyString()) + "'" : "null";
		utils.webView.loadUrl("javascript:" + callback + "(" + body + ")");
	}
}
