/*
 * Immutable record: all five fields are final and set once through the constructor, and there are
 * only getters, so a FavoriteInfo cannot change after it is built. No argument is checked, so null
 * names or image URLs are stored as given.
 */
package com.smc.pms.core.pojo;

/**
 * 一条收藏：谁收藏了哪个内容
 */
public class FavoriteInfo {

	private final String contentName;
	private final int userId;
	private final int contentId;
	private final int contentType;
	private final String imageUrl;

	public FavoriteInfo(String contentName, int userId, int contentId, int contentType, String imageUrl) {
		this.contentName = contentName;
		this.userId = userId;
		this.contentId = contentId;
		this.contentType = contentType;
		this.imageUrl = imageUrl;
	}

	public String getContentName() {
		return contentName;
	}

	public int getUserId() {
		return userId;
	}

	public int getContentId() {
		return contentId;
	}

	public int getContentType() {
		return contentType;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
