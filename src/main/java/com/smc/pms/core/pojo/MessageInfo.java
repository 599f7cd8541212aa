/*
 * Push message record that implements Serializable, so Java serialization can write it out and
 * restore it. It also carries a select flag used only for ticking items in the message list.
 */
package com.smc.pms.core.pojo;

import java.io.Serializable;

/**
 * 一条推送消息；select 为消息列表里的勾选状态
 */
public class MessageInfo implements Serializable {

	/**
	 * Fixed at 1, so stored forms stay readable while the class stays compatible; an incompatible
	 * change to the fields calls for a new value.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;
	private String msgType;
	private String msgParam;
	/**
	 * startTime, endTime and sendTime are kept as the server's text; nothing here parses or
	 * compares them.
	 */
	private String startTime;
	private String endTime;
	private String sendTime;
	/**
	 * Because it is transient, Java serialization skips this field and a restored message always
	 * comes back unselected (false). Gson with default settings ignores transient fields too, so a
	 * parsed response never sets it.
	 */
	private transient boolean select;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgParam() {
		return msgParam;
	}

	public void setMsgParam(String msgParam) {
		this.msgParam = msgParam;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
