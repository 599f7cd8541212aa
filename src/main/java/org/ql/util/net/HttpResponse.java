/*
 * Identical to org.ql.util.http.HttpResponse; it gives net listeners their own type.
 */
package org.ql.util.net;

/**
 * 应答：正文及其 JSON 解析结果
 */
public class HttpResponse extends org.ql.util.http.HttpResponse {

	public HttpResponse(String body) {
		super(body);
	}
}
