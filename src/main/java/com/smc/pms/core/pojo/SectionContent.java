/*
 * Item listed in a section, as parsed by SectionLoader through PmsApi.results. Only name has a
 * setter, so code can relabel an item while the other fields stay as parsed.
 */
package com.smc.pms.core.pojo;

public class SectionContent {

	private int id;
	private int sectionId;
	private int contentType;
	private String name;
	private String description;
	private String imageUrl;
	private int feeFlag;

	public int getId() {
		return id;
	}

	public int getSectionId() {
		return sectionId;
	}

	public int getContentType() {
		return contentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getFeeFlag() {
		return feeFlag;
	}

}
