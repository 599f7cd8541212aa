/*
 * Holds one program-guide entry with a Date start time and a separate string time, each field
 * behind a getter and setter.
 */
package smc.ng.data.pojo;

import java.util.Date;

/**
 * 电视节目单的一条
 */
public class BroadcastProgram {

	private int id;
	private int channelId;
	private String programName;
	private Date startTime;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * The Date is stored and returned by reference, so changing it later also changes this entry.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
