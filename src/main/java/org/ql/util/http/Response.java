/*
 * Adds nothing to HttpResponse; it only gives Request callbacks their own type.
 */
package org.ql.util.http;

/**
 * 应答：getData 为解析后的 JSON，失败时为 null
 */
public class Response extends HttpResponse {

	public Response(String body) {
		super(body);
	}
}
