/*
 * Holds the URL, id, method, optional body and headers that HttpTask uses to open a connection;
 * the id is passed back in each TaskListener callback that HttpTask makes.
 */
package smc.ng.data.downloader.http;

import java.util.HashMap;

public class HttpRequest {
	private String url = null;
	private String id = null;
	private String method = null;
	
	private byte[] body = null;
	private HashMap<String, String> headers = new HashMap<String, String>();
	
	public HttpRequest(String url,String id,String method,byte[] body) {
		this.url = url;
		this.id = id;
		this.method = method;
		this.body = body;
	}
	
	/**
	 * Defaults to GET with no body.
	 */
	public HttpRequest(String url,String id){
		this(url, id,"GET");
	}
	
	public HttpRequest(String url, String id, String method) {
		this(url, id, method, null);
	}
	
	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public String getMethod() {
		return method;
	}

	public byte[] getBody() {
		return body;
	}

	public String getHeader(String key) {
		return this.headers.get(key);
	}
	
	public void setHeader(String key, String value) {
		this.headers.put(key,value);
	}
	
	
	/**
	 * Returns the live map, so edits made through it reach the request; connect copies every entry
	 * onto the connection.
	 */
	public HashMap<String, String> getHeaders() {
		return headers;
	}

	/**
	 * For a repeated key the later value wins. Null or empty maps are ignored.
	 */
	public void addHeaders(HashMap<String, String> headers) {
		if (headers != null && !headers.isEmpty()) {
			this.headers.putAll(headers);
		}
	}
	
	
}
