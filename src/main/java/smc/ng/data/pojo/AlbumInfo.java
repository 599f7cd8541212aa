/*
 * Holds one album's id, text fields, cover, play count and source, each behind a plain getter and
 * setter with no checks.
 */
package smc.ng.data.pojo;

/**
 * 专辑
 */
public class AlbumInfo {

	private int id;
	/**
	 * String fields start null and are returned exactly as set, so display code must handle a
	 * missing name or cover.
	 */
	private String albumname;
	private String artist;
	private String cover;
	private String description;
	/**
	 * playcount is an int, so it tops out at 2,147,483,647. A new object starts at 0.
	 */
	private int playcount;
	private String sourceurl;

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

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPlaycount() {
		return playcount;
	}

	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}
}
