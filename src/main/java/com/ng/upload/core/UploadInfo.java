/*
 * Serializable holder for one upload, so it can be passed between activities as an intent extra.
 */
package com.ng.upload.core;

import java.io.Serializable;

public class UploadInfo implements Serializable {

	private String displayName;
	/**
	 * Local path of the video on the device.
	 */
	private String filePath;
	private String thumbPath;
	/**
	 * Name used for the upload, separate from displayName; UploadActivity builds it from a
	 * timestamp plus the file's extension.
	 */
	private String fileName;
	/**
	 * Built the same way from the thumbnail's extension, with the same timestamp as the video.
	 */
	private String thumbName;
	private String type;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getThumbName() {
		return thumbName;
	}

	public void setThumbName(String thumbName) {
		this.thumbName = thumbName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
