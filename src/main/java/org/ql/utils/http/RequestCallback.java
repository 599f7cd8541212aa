package org.ql.utils.http;

/**
 * 详情请求的应答
 */
public interface RequestCallback extends HttpCallback {
}
