/*
 * Mutable video record with getter and setter pairs. GatherVideo and OriginalVideo extend it
 * without adding anything, so all three parse to the same fields. download is an int whose values
 * are not checked here.
 */
package com.smc.pms.core.pojo;

public class VideoInfo {

	private int id;
	private String name;
	private String playUrl;
	private String imageUrl;
	private String description;
	private int download;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

}
