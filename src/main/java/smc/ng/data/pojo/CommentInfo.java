/*
 * Holds one comment: who wrote it, which media it belongs to, its text and a parent id.
 * PortraitCommentPanel.showRows reads only userName and content to draw each row.
 */
package smc.ng.data.pojo;

public class CommentInfo {

	private int id;
	/**
	 * The ids, including parentid, are plain ints, so a new object reads 0 for each until it is
	 * set.
	 */
	private int userid;
	private int userthirdid;
	private String userName;
	private String userImg;
	private int mediaid;
	private int mediatype;
	private String medianame;
	private String mediaimg;
	private String content;
	private int parentid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getUserthirdid() {
		return userthirdid;
	}

	public void setUserthirdid(int userthirdid) {
		this.userthirdid = userthirdid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public int getMediaid() {
		return mediaid;
	}

	public void setMediaid(int mediaid) {
		this.mediaid = mediaid;
	}

	public int getMediatype() {
		return mediatype;
	}

	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}

	public String getMedianame() {
		return medianame;
	}

	public void setMedianame(String medianame) {
		this.medianame = medianame;
	}

	public String getMediaimg() {
		return mediaimg;
	}

	public void setMediaimg(String mediaimg) {
		this.mediaimg = mediaimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

}
