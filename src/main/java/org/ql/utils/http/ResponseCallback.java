package org.ql.utils.http;

public interface ResponseCallback {
	void onResponse(Response response);
}
