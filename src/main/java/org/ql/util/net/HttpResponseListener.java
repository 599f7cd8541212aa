package org.ql.util.net;

/**
 * Gets the response from net.HttpRequest.send, with a null body when the request failed.
 */
public interface HttpResponseListener {
	void onResponse(HttpResponse response);
}
