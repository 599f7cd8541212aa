/*
 * Plain bean pairing a numeric content type with a name; PagerAdapters.setContentType compares
 * only the number.
 */
package com.ng.activity.search.pojo;

public class ContentType {

	private int contentType;
	private String name;

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
