/*
 * Runs one share from the share page. On a background thread it connects FTP and uploads the
 * chosen files under a per-day folder. Back on the main thread it posts the text and remote paths
 * to upload_add, then either finishes or hands over to weibo sharing. Dialog 100 is shown in
 * onPreExecute and removed on every ending path.
 */
package com.ng.activity.more;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ng.core.AppConfig;
import com.ng.custom.util.c.FileTransfer;
import com.smc.pms.core.pojo.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ql.util.http.BaseHttpRequest;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

import smc.ng.data.ApiHelper;

/**
 * 上传到网站：图片（类型 2）或视频及其缩略图（类型 3）先经 FTP 传到上传服务器，再把文字和文件路径
 * 提交给服务器；成功后分享到选中的微博，没有选中的则直接关闭
 */
class ShareTask extends AsyncTask<Void, Void, Boolean> {

	private final ShearSite site;
	private final String message;
	private final UserInfo user;
	/**
	 * Built once at construction, so the FTP upload folder and the paths posted later always
	 * match, e.g. /upload/ followed by the eight-digit year-month-day string.
	 */
	private final String directory = "/upload/" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
	/**
	 * These stay empty when nothing is uploaded, as for type 1, and an empty name is then posted
	 * as an empty path.
	 */
	private String remoteFile = "";
	private String remoteThumb = "";

	ShareTask(ShearSite site, String message, UserInfo user) {
		this.site = site;
		this.message = message;
		this.user = user;
	}

	@Override
	protected void onPreExecute() {
		site.showDialog(100);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Type 1 needs no file, so it reports success without opening an FTP connection.
		if (site.shareType == 1) {
			return true;
		}
		FileTransfer transfer = new FileTransfer();
		try {
			// A failed connect returns false, and the finally block still runs disconnect.
			if (!ApiHelper.connectFtp(transfer)) {
				return false;
			}
			if (site.shareType == 2) {
				// Image files get the user id as a prefix: user 42 uploading /sdcard/a.jpg stores
				// 42_a.jpg, which is posted as directory/42_a.jpg.
				remoteFile = user.getId() + "_" + new File(site.filePath).getName();
				return upload(transfer, site.filePath, remoteFile);
			}
			remoteFile = site.uploadInfo.getFileName();
			remoteThumb = site.uploadInfo.getThumbName();
			// The && means the thumbnail is uploaded only if the video succeeds, and either
			// failure makes the whole task fail.
			return upload(transfer, site.uploadInfo.getFilePath(), remoteFile)
					&& upload(transfer, site.uploadInfo.getThumbPath(), remoteThumb);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				// Disconnect errors are swallowed so they cannot replace the result already
				// returned.
				transfer.disconnect();
			} catch (Exception e) {
				// 连接已断开
			}
		}
	}

	private boolean upload(FileTransfer transfer, String localFile, String name) throws Exception {
		// Only TRANSFER_DONE counts as success; every other TransferResult is a failure.
		return FileTransfer.TransferResult.TRANSFER_DONE == transfer.transferFile(directory, localFile, name, null);
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		// Failure removes dialog 100 here, because no request follows.
		if (!uploaded) {
			site.removeDialog(100);
			Toast.makeText(site, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", user.getId());
		params.put("type", site.shareType);
		params.put("content", message);
		// A non-empty name is posted as directory/name, matching where the FTP upload put it.
		params.put("filePath", remoteFile.isEmpty() ? "" : directory + "/" + remoteFile);
		params.put("thumbPath", remoteThumb.isEmpty() ? "" : directory + "/" + remoteThumb);
		BaseHttpRequest request = new BaseHttpRequest(site);
		request.setUrl(AppConfig.buildUrl("/pms-service/upload/upload_add"));
		request.setParams(params);
		request.execute(new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				// The dialog stays up through the HTTP request and is removed here, whatever the
				// response.
				site.removeDialog(100);
				if (!response.isSuccess()) {
					Toast.makeText(site, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (site.weiboBindings.isEmpty()) {
					Toast.makeText(site, "上传成功", Toast.LENGTH_SHORT).show();
					site.finish();
				} else {
					// Weibo sharing gets the local image: the video thumbnail for type 3,
					// otherwise site.filePath.
					ShearSite.share(site, message, site.shareType == 3 ? site.uploadInfo.getThumbPath() : site.filePath);
				}
			}
		});
	}
}
