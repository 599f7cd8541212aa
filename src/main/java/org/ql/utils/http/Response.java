/*
 * Keeps the reply text and parses it again on every getResult call, so a caller that needs the
 * result repeatedly should keep it.
 */
package org.ql.utils.http;

import org.json.simple.JSONValue;

/**
 * 应答：正文与其 JSON 解析结果；请求失败或正文不是 JSON 时结果为 null
 */
public class Response {

	private final String content;

	public Response(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public Object getResult() {
		return content == null ? null : JSONValue.parse(content);
	}
}
