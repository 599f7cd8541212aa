/*
 * Holds an id, an int type, a name and a description behind plain getters and setters.
 */
package smc.ng.data.pojo;

import java.io.Serializable;

/**
 * As a Serializable, all four fields are written when an instance is serialized. Each is a
 * primitive or a String, so nothing else needs to be serializable.
 */
public class MediaSelfContent implements Serializable {

	private int id;
	private int type;
	private String name;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

}
