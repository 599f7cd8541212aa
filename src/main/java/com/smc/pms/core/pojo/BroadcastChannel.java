/*
 * Extends the smc.ng channel type with only two fields, playUrl and programName, each with a plain
 * getter and setter; everything else is inherited from the parent class.
 */
package com.smc.pms.core.pojo;

/**
 * 电视频道：smc 的频道（名称、台标、各播放源）加上 com.ng 页面读的直播地址与节目名
 */
public class BroadcastChannel extends smc.ng.data.pojo.BroadcastChannel {

	private String playUrl;
	private String programName;

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

}
