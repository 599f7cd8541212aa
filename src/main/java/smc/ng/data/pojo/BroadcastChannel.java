/*
 * Describes one broadcast channel: its identity and artwork, fee and replay settings, the program
 * now playing and the next one with their start times, and a list of BroadcastResource entries.
 * Every field has a getter and setter except resources, which can only be read here. Start times
 * are kept as strings and are not parsed in this class.
 */
package smc.ng.data.pojo;

import java.util.List;

public class BroadcastChannel {

	/**
	 * Starts null on a new object, so callers that iterate it must handle a channel with no list.
	 */
	private List<BroadcastResource> resources;
	private int id;
	private String channelName;
	private String channelLogo;
	private String screenshotURL;
	private int feeFlag;
	private int replayFlag;
	/**
	 * replayTime is an int with no unit given here, and it is stored exactly as set.
	 */
	private int replayTime;
	private String programPlaying;
	private String programPlayingStartTime;
	private String programNext;
	private String programNextStartTime;

	public List<BroadcastResource> getResources() {
		return resources;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelLogo() {
		return channelLogo;
	}

	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}

	public String getScreenshotURL() {
		return screenshotURL;
	}

	public void setScreenshotURL(String screenshotURL) {
		this.screenshotURL = screenshotURL;
	}

	public int getFeeFlag() {
		return feeFlag;
	}

	public void setFeeFlag(int feeFlag) {
		this.feeFlag = feeFlag;
	}

	public String getProgramPlaying() {
		return programPlaying;
	}

	public void setProgramPlaying(String programPlaying) {
		this.programPlaying = programPlaying;
	}

	public String getProgramPlayingStartTime() {
		return programPlayingStartTime;
	}

	public void setProgramPlayingStartTime(String programPlayingStartTime) {
		this.programPlayingStartTime = programPlayingStartTime;
	}

	public String getProgramNext() {
		return programNext;
	}

	public void setProgramNext(String programNext) {
		this.programNext = programNext;
	}

	public String getProgramNextStartTime() {
		return programNextStartTime;
	}

	public void setProgramNextStartTime(String programNextStartTime) {
		this.programNextStartTime = programNextStartTime;
	}

	public int getReplayFlag() {
		return replayFlag;
	}

	public void setReplayFlag(int replayFlag) {
		this.replayFlag = replayFlag;
	}

	public int getReplayTime() {
		return replayTime;
	}

	public void setReplayTime(int replayTime) {
		this.replayTime = replayTime;
	}
}
