/*
 * Serializable holder for what a share sends: text segments joined in order with no separator, a
 * picture URL, and the sharer and content ids. Only the link can change; until it is set, it falls
 * back to a share page built from contentId and contentType.
 */
package com.ng.activity.share;

import com.ng.core.AppConfig;

import java.io.Serializable;

/**
 * 待分享的内容：分享语（各段连起来）、图片、分享人与内容
 */
public class ShareContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String content;
	private final String picUrl;
	private final int userId;
	private final int contentId;
	private final int contentType;
	private String url;

	public ShareContent(String[] texts, String picUrl, int userId, int contentId, int contentType) {
		// Segments are appended as they are, so {"a", "b"} gives "ab".
		StringBuilder sb = new StringBuilder();
		for (String text : texts) {
			sb.append(text);
		}
		this.content = sb.toString();
		this.picUrl = picUrl;
		this.userId = userId;
		this.contentId = contentId;
		this.contentType = contentType;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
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

	/** 分享的链接，默认为内容的分享页 */
	public String getUrl() {
		// The default is computed on every call while url is unset, so setUrl(null) brings it
		// back; contentId 5 with contentType 3 gives a path ending
		// share_page?contentId=5&contentType=3.
		return url != null ? url
				: AppConfig.buildUrl("/pms-service/share/share_page?contentId=" + contentId + "&contentType=" + contentType);
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
