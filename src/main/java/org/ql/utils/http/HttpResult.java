/*
 * Holds the raw reply text; getData returns it as an Object without parsing it.
 */
package org.ql.utils.http;

/**
 * 应答正文；请求失败时为 null
 */
public class HttpResult {

	private final String data;

	public HttpResult(String data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
