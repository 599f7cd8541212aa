/*
 * Holds a response's numeric code and message object; success means a code from 200 to 299.
 */
package com.ng.custom.util.e;

public class Reply {
	private boolean ready;
	private int code;
	private Object replyMsg;

	public Reply() {
		code = 0;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * 响应信息
	 */
	public Object getReplyMsg() {
		return replyMsg;
	}

	public String getReplyString() {
		// Throws ClassCastException when the message is not a String; a null message returns null.
		return (String) replyMsg;
	}

	public String getContent() {
		return getReplyString();
	}

	public void setReplyMsg(Object replyMsg) {
		this.replyMsg = replyMsg;
	}

	/**
	 * 响应码
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		// Code 204 gives 4, which is a success; 302 gives 102 and the default 0 gives -200,
		// neither of which is.
		int temp = code - 200;
		return temp >= 0 && temp < 100;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName()).append(" [")
				.append("code=" + code)
				.append(", replyMsg=" + replyMsg)
				.append("] ");

		return sb.toString();
	}
}
