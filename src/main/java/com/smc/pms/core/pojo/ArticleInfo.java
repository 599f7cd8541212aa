/*
 * Mutable article record with a getter and setter for each field, so it can be filled by a JSON
 * parser or by hand; unset fields stay 0 or null.
 */
package com.smc.pms.core.pojo;

import java.util.Date;

public class ArticleInfo {

	private int id;
	private String articleName;
	private String articleContent;
	/**
	 * This is a Date, unlike the String times in CommentInfo and MessageInfo, so whatever fills it
	 * must convert the server's time value into a Date.
	 */
	private Date createTime;
	private String copyright;
	private String horizontalPic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getArticleName() {
		return articleName;
	}

	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getHorizontalPic() {
		return horizontalPic;
	}

	public void setHorizontalPic(String horizontalPic) {
		this.horizontalPic = horizontalPic;
	}

}
