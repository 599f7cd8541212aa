/*
 * Mutable, serializable state of one upload, read and written by both FtpUploader's worker thread
 * and the code holding the task. status holds a STATUS_ code, sendType moves from SEND_VIDEO to
 * SEND_JSON_DATA when the file transfer completes, and progress and sumProgree count bytes sent
 * and the file's length. toUploadFileInfo copies the path fields into the object the uploader
 * reads at the start of each pass.
 */
package smc.ng.data.upload.core;

import com.ng.custom.util.log.Logger;

import java.io.Serializable;

public class UploadTask implements Serializable {

	/**
	 * uid
	 */
	private static final long serialVersionUID = -2106884650332592996L;

	private final String tag = UploadTask.class.getSimpleName();

	// 状态定义
	public final static int STATUS_START = 10;
	public final static int STATUS_PAUSE = 20;
	public final static int STATUS_COMPLETE = 30;
	public final static int STATUS_CONNECTION = 40;

	// 上传类型
	public final static int SEND_VIDEO = 1;
	public final static int SEND_JSON_DATA = 3;
	public final static int SEND_COMPLETE = 4;

	// 上传状态
	public int status = STATUS_START;
	public int sendType = SEND_VIDEO;
	/**
	 * progress starts at the server's SIZE answer and grows per chunk, while sumProgree is the
	 * local file length set each pass. Example: 4194304 bytes stored of a 10485760-byte file gives
	 * progress 4194304 and sumProgree 10485760.
	 */
	public long progress = 0l; // 上传进度
	public long sumProgree = 0l; // 总进度
	/**
	 * Stays -1 until setFileSize is called; the uploader measures the file itself into sumProgree.
	 */
	private long fileSize = -1;
	private String videoName = ""; // 视频名称
	/**
	 * The uploader splits this on "/" and creates each missing level on the server.
	 */
	private String uploadDirectoyPath = ""; // 服务器保存路径
	private String fileName = "";// 保存文件名 不包含路径
	private String remoteDirectory = "";
	private String localFilePath = ""; // 本地文件路径
	private String remoteFileName = "";
	private String statusText = ""; // 状态文本

	private int videoId;

	private boolean finished = false;

	public UploadTask() {
		super();
	}

	/**
	 * Returns null for any sendType other than SEND_VIDEO; the uploader calls this only inside its
	 * SEND_VIDEO branch.
	 */
	public UploadFileInfo toUploadFileInfo() {

		UploadFileInfo info = null;
		if (sendType == SEND_VIDEO) {
			info = new UploadFileInfo();
			info.fileName = fileName;
			info.localFilePath = localFilePath;
			info.uploadDirectoyPath = uploadDirectoyPath;
		}

		return info;

	}

	public String getUploadDirectoyPath() {
		return uploadDirectoyPath;
	}

	public void setUploadDirectoyPath(String uploadDirectoyPath) {
		this.uploadDirectoyPath = uploadDirectoyPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getRemoteDirectory() {
		return remoteDirectory;
	}

	public void setRemoteDirectory(String remoteDirectory) {
		this.remoteDirectory = remoteDirectory;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void dump() {
		Logger.info(tag, "---------start----------");
		Logger.debug(tag, "videoName=" + videoName);
		Logger.debug(tag, "localFilePath=" + localFilePath);
		Logger.debug(tag, "uploadDirectoyPath=" + uploadDirectoyPath);
		Logger.debug(tag, "videoId=" + videoId);
		Logger.info(tag, "------------end-----------");
	}

}
