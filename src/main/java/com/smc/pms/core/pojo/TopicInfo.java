/*
 * Read-only topic record holding an id and an htmlPath, with getters only.
 */
package com.smc.pms.core.pojo;

public class TopicInfo {

	private int id;
	private String htmlPath;

	public int getId() {
		return id;
	}

	public String getHtmlPath() {
		return htmlPath;
	}

}
