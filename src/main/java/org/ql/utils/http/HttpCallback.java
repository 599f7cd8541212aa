package org.ql.utils.http;

/**
 * Receives the HttpResult built by the utils HttpRequest.send, which holds the raw body text or
 * null.
 */
public interface HttpCallback {
	void onResult(HttpResult result);
}
