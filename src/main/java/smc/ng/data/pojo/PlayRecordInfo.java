/*
 * Records one playback: what was played, how long the video and the watching were, when it was
 * watched and whether it was completed. The three-argument constructor sets only demandType,
 * contentId and contentType and leaves the rest to setters. The no-argument constructor leaves
 * every field at its default.
 */
package smc.ng.data.pojo;

public class PlayRecordInfo {

	private int demandType;
	private int contentId;
	private int contentType;
	private int feeFlag;
	private int sectionId;
	private String name;
	private String poster;
	private String seriesName;
	private int seriesIndex;
	/**
	 * The three time fields are longs, so they hold values beyond the int range. This class does
	 * not fix their unit.
	 */
	private long videoDuration;
	private long watchDuration;
	private long watchTime;
	/**
	 * complete is stored apart from the durations. Setting watchDuration equal to videoDuration
	 * does not set complete, and setting complete does not change the durations.
	 */
	private boolean complete;

	public PlayRecordInfo() {
	}

	public PlayRecordInfo(int demandType, int contentId, int contentType) {
		this.demandType = demandType;
		this.contentId = contentId;
		this.contentType = contentType;
	}

	public int getDemandType() {
		return demandType;
	}

	public void setDemandType(int demandType) {
		this.demandType = demandType;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getFeeFlag() {
		return feeFlag;
	}

	public void setFeeFlag(int feeFlag) {
		this.feeFlag = feeFlag;
	}


	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public void setSeriesIndex(int seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

	public long getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public long getWatchDuration() {
		return watchDuration;
	}

	public void setWatchDuration(long watchDuration) {
		this.watchDuration = watchDuration;
	}

	public long getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(long watchTime) {
		this.watchTime = watchTime;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
