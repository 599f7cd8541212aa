/*
 * Each default forwards to the other, so an implementer overrides exactly one of the two methods.
 */
package org.ql.util.http;

/**
 * 请求的应答；实现 onResponse 或 onDataLoaded 之一（请求调用 onResponse）
 */
public interface HttpCallback {

	default void onResponse(HttpResponse response) {
		onDataLoaded(response);
	}

	default void onDataLoaded(HttpResponse response) {
		onResponse(response);
	}
}
