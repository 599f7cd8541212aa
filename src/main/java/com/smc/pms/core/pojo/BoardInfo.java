/*
 * Mutable board record: a name, an int boardType, an image URL and a json field. Because json is a
 * plain String, any structure inside it stays unparsed until a reader decodes it.
 */
package com.smc.pms.core.pojo;

public class BoardInfo {

	private String boardName;
	private int boardType;
	private String json;
	private String imageUrl;

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public int getBoardType() {
		return boardType;
	}

	public void setBoardType(int boardType) {
		this.boardType = boardType;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
