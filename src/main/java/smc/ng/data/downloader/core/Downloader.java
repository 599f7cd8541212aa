/*
 * Holds one download task's identity and progress. The five constructor values are final and fix
 * where the task comes from and where its file goes. Size, lengths, speed, state, flags and
 * connection properties change through setters as the task runs. toString packs identity, state
 * and progress into one line.
 */
package smc.ng.data.downloader.core;

import java.util.HashMap;

/**
 * One download task: where it comes from, where it goes and how far it got. State: 0 connecting,
 * 1 connected, 2 downloading, 3 paused, 4 finished, 5 failed.
 */
public class Downloader {

	private final String resourceUrl;
	private final String uuid;
	private final String label;
	private final String fileDirectory;
	private final String fileName;
	private int contentType;
	private int videoId;
	private String type;
	private int size;
	private int curLength;
	private int preLength;
	private int speed;
	private boolean finished;
	/**
	 * A new task starts in state 3, paused, and stays there until a caller sets another state.
	 */
	private int state = 3;
	private String connMessage;
	/**
	 * Key/value pairs kept for each task. A key that is set twice keeps only its last value.
	 */
	private final HashMap<String, String> connProperties = new HashMap<String, String>();

	public Downloader(String resourceUrl, String uuid, String label, String fileDirectory, String fileName) {
		this.resourceUrl = resourceUrl;
		this.uuid = uuid;
		this.label = label;
		this.fileDirectory = fileDirectory;
		this.fileName = fileName;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public String getUUID() {
		return uuid;
	}

	public String getLabel() {
		return label;
	}

	public String getFileDirectory() {
		return fileDirectory;
	}

	public String getFileName() {
		return fileName;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCurLength() {
		return curLength;
	}

	public void setCurLength(int curLength) {
		this.curLength = curLength;
	}

	public int getPreLength() {
		return preLength;
	}

	public void setPreLength(int preLength) {
		this.preLength = preLength;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Failure is read only from state 5. The separate finished flag is not consulted here.
	 */
	public boolean isTaskFailed() {
		return state == 5;
	}

	public void setConnMessage(String connMessage) {
		this.connMessage = connMessage;
	}

	/**
	 * The live map is returned, not a copy, so changes a caller makes show up in this task.
	 */
	public HashMap<String, String> getConnProperties() {
		return connProperties;
	}

	public void setConnProperty(String key, String value) {
		connProperties.put(key, value);
	}

	@Override
	public String toString() {
		return "Downloader [" + label + " " + uuid + " " + resourceUrl + " -> " + fileDirectory + "/" + fileName
				+ " state=" + state + " " + curLength + "/" + size + " " + (connMessage != null ? connMessage : "") + "]";
	}
}
