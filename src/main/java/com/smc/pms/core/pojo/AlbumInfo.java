/*
 * Read-only album record with getters and no setters. Its fields can therefore be filled only by
 * reflection, such as a Gson parse. They stay 0 or null when the JSON lacks a key, and createTime
 * needs a parser that can read the server's time into a Date.
 */
package com.smc.pms.core.pojo;

import java.util.Date;

public class AlbumInfo {

	private int id;
	private String albumName;
	private Date createTime;
	private String description;
	private String director;
	private String artist;
	private String copyright;
	private String area;
	private int total;
	private int upCount;
	private int downCount;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public String getAlbumName() {
		return albumName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDirector() {
		return director;
	}

	public String getArtist() {
		return artist;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getArea() {
		return area;
	}

	public int getTotal() {
		return total;
	}

	public int getUpCount() {
		return upCount;
	}

	public int getDownCount() {
		return downCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
