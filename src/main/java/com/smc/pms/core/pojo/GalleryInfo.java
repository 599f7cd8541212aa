/*
 * Read-only gallery record holding an id, a name and one horizontal picture URL, with getters
 * only.
 */
package com.smc.pms.core.pojo;

public class GalleryInfo {

	private int id;
	private String galleryName;
	private String horizontalPic;

	public int getId() {
		return id;
	}

	public String getGalleryName() {
		return galleryName;
	}

	public String getHorizontalPic() {
		return horizontalPic;
	}

}
