package org.ql.util.http;

public interface HttpCallback {
	void onResponse(HttpResponse response);
}
