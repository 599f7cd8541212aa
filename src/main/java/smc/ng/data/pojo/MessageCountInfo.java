/*
 * Holds four parallel groups of message figures: comment, replay, follow and system. Each group
 * has an int count, a long update time and a string. The groups share no state, and nothing here
 * ties a count to its string or its time.
 */
package smc.ng.data.pojo;

public class MessageCountInfo {

	/**
	 * The field is spelled commencount and its accessors follow that spelling, so callers must use
	 * getCommencount and setCommencount as written.
	 */
	private int commencount;
	private long commentupdatetime;
	private String commentstr;
	/**
	 * The replay group keeps that spelling throughout: replaycount, replayupdatetime and
	 * replaystr.
	 */
	private int replaycount;
	private long replayupdatetime;
	private String replaystr;
	private int followcount;
	private long followupdatetime;
	private String followstr;
	/**
	 * The system group uses camel case (systemCount, systemStr, systemUpdateTime), while the other
	 * three groups are all lowercase.
	 */
	private int systemCount;
	private String systemStr;
	private long systemUpdateTime;

	public int getCommencount() {
		return commencount;
	}

	public void setCommencount(int commencount) {
		this.commencount = commencount;
	}

	public long getCommentupdatetime() {
		return commentupdatetime;
	}

	public void setCommentupdatetime(long commentupdatetime) {
		this.commentupdatetime = commentupdatetime;
	}

	public String getCommentstr() {
		return commentstr;
	}

	public void setCommentstr(String commentstr) {
		this.commentstr = commentstr;
	}

	public int getReplaycount() {
		return replaycount;
	}

	public void setReplaycount(int replaycount) {
		this.replaycount = replaycount;
	}

	public long getReplayupdatetime() {
		return replayupdatetime;
	}

	public void setReplayupdatetime(long replayupdatetime) {
		this.replayupdatetime = replayupdatetime;
	}

	public String getReplaystr() {
		return replaystr;
	}

	public void setReplaystr(String replaystr) {
		this.replaystr = replaystr;
	}

	public int getFollowcount() {
		return followcount;
	}

	public void setFollowcount(int followcount) {
		this.followcount = followcount;
	}

	public long getFollowupdatetime() {
		return followupdatetime;
	}

	public void setFollowupdatetime(long followupdatetime) {
		this.followupdatetime = followupdatetime;
	}

	public String getFollowstr() {
		return followstr;
	}

	public void setFollowstr(String followstr) {
		this.followstr = followstr;
	}

	public int getSystemCount() {
		return systemCount;
	}

	public void setSystemCount(int systemCount) {
		this.systemCount = systemCount;
	}

	public String getSystemStr() {
		return systemStr;
	}

	public void setSystemStr(String systemStr) {
		this.systemStr = systemStr;
	}

	public long getSystemUpdateTime() {
		return systemUpdateTime;
	}

	public void setSystemUpdateTime(long systemUpdateTime) {
		this.systemUpdateTime = systemUpdateTime;
	}

}
