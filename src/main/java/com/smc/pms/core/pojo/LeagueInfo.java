/*
 * League record that nests a list of SectionInfo; sections stays null, not empty, unless something
 * sets it.
 */
package com.smc.pms.core.pojo;

import java.util.List;

public class LeagueInfo {

	private int id;
	private String name;
	private List<SectionInfo> sections;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<SectionInfo> getSections() {
		return sections;
	}

}
