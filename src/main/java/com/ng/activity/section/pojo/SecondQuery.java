/*
 * Gson target for a section's filter lists; a list absent from the JSON stays null.
 */
package com.ng.activity.section.pojo;

import java.util.List;

public class SecondQuery {

	private List<String> tags;
	private List<String> area;
	private List<String> year;

	public List<String> getTags() {
		return tags;
	}

	public List<String> getArea() {
		return area;
	}

	public List<String> getYear() {
		return year;
	}

}
