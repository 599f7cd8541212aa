package com.smc.pms.core.pojo;

public class GatherVideo {

	private int id;
	private String name;
	private String playUrl;
	private String imageUrl;
	private String description;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

}
