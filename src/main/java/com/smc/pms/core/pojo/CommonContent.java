/*
 * Read-only content summary with an int contentType beside the id, name, image and description;
 * with no setters, absent fields stay 0 or null.
 */
package com.smc.pms.core.pojo;

public class CommonContent {

	private int id;
	private String name;
	private String imageUrl;
	private String description;
	private int contentType;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getContentType() {
		return contentType;
	}

}
