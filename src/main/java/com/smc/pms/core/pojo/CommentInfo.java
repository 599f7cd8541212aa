/*
 * Read-only comment record filled only by reflection; createTime is kept as the server's text and
 * never parsed into a Date.
 */
package com.smc.pms.core.pojo;

public class CommentInfo {

	private int id;
	private String userName;
	private String content;
	private String createTime;

	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

}
