package org.ql.util.http;

/**
 * Receives the Response built by Request.execute, which has a null body when the request failed.
 */
public interface RequestCallback {
	void onResponse(Response response);
}
