/*
 * Holds one audio entry's id, name, cover, play count and source URL, each with a plain getter and
 * setter and no validation.
 */
package smc.ng.data.pojo;

/**
 * 音频
 */
public class AudioInfo {

	private int id;
	private String name;
	private String cover;
	/**
	 * Starts at 0 on a new object and is stored as given, negative values included.
	 */
	private int playcount;
	private String sourceurl;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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
