/*
 * Receives the finished Reply from HttpRequest, always on the main thread.
 */
package com.ng.custom.util.e;

public interface ResponseCallback {
	void reply(Reply reply);
}
