/*
 * Holds one album's id, two name fields, description, image path and owning user id, each with a
 * plain getter and setter.
 */
package smc.ng.data.pojo;

/**
 * 自媒体专辑
 */
public class MediaSelfAlbumInfo {

	private int id;
	private String albumname;
	/**
	 * albumname and name are separate fields, so setting one leaves the other untouched.
	 */
	private String name;
	private String description;
	private String imgpath;
	private int userId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
