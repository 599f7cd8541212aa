/*
 * Carries the three paths FtpUploader reads for one upload: remote file name, remote directory and
 * local file. The constructor is package-private, so instances come from
 * UploadTask.toUploadFileInfo; dump writes them to the log.
 */
package smc.ng.data.upload.core;

import com.ng.custom.util.log.Logger;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {

	/**
	 * uid
	 */
	private static final long serialVersionUID = -4452374294100821743L;

	private final String tag = UploadFileInfo.class.getSimpleName();

	public String fileName = "";// 保存文件名 不包含路径

	public String uploadDirectoyPath = ""; // 服务器保存路径

	public String localFilePath = ""; // 本地文件路径


	UploadFileInfo() {
	}

	public void dump() {

		Logger.info(tag, "============start==============");
		Logger.debug(tag, "fileName=" + fileName);
		Logger.debug(tag, "uploadDirectoyPath=" + uploadDirectoyPath);
		Logger.debug(tag, "localFilePath=" + localFilePath);
		Logger.info(tag, "==============end===============");
	}

}
