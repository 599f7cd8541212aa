/*
 * Holds one entry of an album: its id, name, cover and an int type, each with a plain getter and
 * setter.
 */
package smc.ng.data.pojo;

/**
 * 专辑中的一集
 */
public class AlbumItem {

	private int id;
	private String name;
	private String cover;
	/**
	 * type is a bare int, and this class gives its values no meaning.
	 */
	private int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
