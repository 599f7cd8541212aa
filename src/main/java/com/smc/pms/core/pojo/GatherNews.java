/*
 * Mutable news record with getter and setter pairs. Its shape matches ArticleInfo, with newsTitle,
 * content and picUrl in place of articleName, articleContent and horizontalPic. createTime is a
 * Date, so whatever fills it must convert the server's time value.
 */
package com.smc.pms.core.pojo;

import java.util.Date;

public class GatherNews {

	private int id;
	private String newsTitle;
	private String content;
	private Date createTime;
	private String copyright;
	private String picUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
