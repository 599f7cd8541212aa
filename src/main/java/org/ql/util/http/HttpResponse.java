/*
 * Parses the body once, in the constructor, and answers the success and message questions from
 * that single parsed value.
 */
package org.ql.util.http;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 服务器应答：正文及其 JSON 解析结果；请求失败或正文不是 JSON 时结果为 null
 */
public class HttpResponse {

	private final String body;
	private final Object result;

	public HttpResponse(String body) {
		this.body = body;
		this.result = body == null ? null : JSONValue.parse(body);
	}

	public String getBody() {
		return body;
	}

	public Object getResult() {
		return result;
	}

	public Object getData() {
		return result;
	}

	/** 应答为 {"success":true,...} */
	public boolean isSuccess() {
		return result instanceof JSONObject && Boolean.TRUE.equals(((JSONObject) result).get("success"));
	}

	/** 应答中的 message，请求失败时为网络提示 */
	public String getMessage() {
		if (result instanceof JSONObject && ((JSONObject) result).get("message") != null) {
			return ((JSONObject) result).get("message").toString();
		}
		// A null result means there was no usable body, for example after a failed request. A body
		// like [1] parses but is not an object with a message, so it gives the generic failure
		// text.
		return result == null ? "网络连接失败" : "操作失败";
	}
}
