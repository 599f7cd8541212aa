/*
 * Mutable section record whose int modes and String filters (secondQuery, tags, area, year) are
 * stored as received. What each showMode, sortMode or rankingMode value means is decided by the
 * code that reads them, not here. Every field has a setter, so a section can also be built by
 * hand; unset ints stay 0 and unset Strings stay null.
 */
package com.smc.pms.core.pojo;

public class SectionInfo {

	private int id;
	private String name;
	private int showMode;
	private int sortMode;
	private int rankingMode;
	private String secondQuery;
	private String tags;
	private String area;
	/**
	 * year is a String, not an int, so a value that is not a number is kept as it is.
	 */
	private String year;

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

	public int getShowMode() {
		return showMode;
	}

	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

	public int getRankingMode() {
		return rankingMode;
	}

	public void setRankingMode(int rankingMode) {
		this.rankingMode = rankingMode;
	}

	public String getSecondQuery() {
		return secondQuery;
	}

	public void setSecondQuery(String secondQuery) {
		this.secondQuery = secondQuery;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
