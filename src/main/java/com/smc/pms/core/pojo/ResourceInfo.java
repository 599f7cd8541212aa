/*
 * Read-only record linking a content id to a URL and a description, with getters only.
 */
package com.smc.pms.core.pojo;

public class ResourceInfo {

	private int contentId;
	private String url;
	private String description;

	public int getContentId() {
		return contentId;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

}
