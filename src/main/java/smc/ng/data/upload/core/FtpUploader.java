/*
 * Uploads one UploadTask's video over FTP on its own thread, resumes from the size already stored
 * on the server, and reports every change back through UploadService.onTaskChanged. start2 and
 * stop flip the shared running flag and the task status. run loops while running: it connects,
 * moves into the upload directory, then streams the local file from task.progress through a
 * callback that adds bytes to progress and switches sendType to SEND_JSON_DATA on completion. The
 * next pass sees SEND_JSON_DATA, sets its status text and leaves. Every exit path disconnects and
 * marks the task paused.
 */
package smc.ng.data.upload.core;

import a.a.a.h;
import a.a.a.j;
import a.a.a.k;
import a.a.a.m;

import android.text.TextUtils;

import com.ng.custom.util.FormatUtil;
import com.ng.custom.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FtpUploader implements Runnable {
	private final String tag = FtpUploader.class.getSimpleName();

	// Ftp 服务器
	private String host;
	private String userName;
	private String password = "";

	// 上传Service
	private UploadService uploadService;

	// 上传任务
	private UploadTask uploadTask;

	// 上传标识
	private boolean running = false;
	/**
	 * Becomes true once run reaches the transfer step. start2 only spawns a thread while this is
	 * false, so calling it again mid-transfer starts no second worker.
	 */
	private boolean transferring = false; // 文件传输中
	private boolean restarting = false; // 重新开始

	// FTP 连接信息
	private int bufferSize = 16 * 1024;
	private boolean connected = false;
	private a.a.a.b_2 ftpClient;

	public FtpUploader(UploadService uploadService, UploadTask uploadTask,
			String host, String userName, String password) {
		super();
		this.uploadService = uploadService;
		this.uploadTask = uploadTask;
		this.host = host;
		this.userName = userName;
		this.password = password;
		// A task in START or CONNECTION status begins immediately; one in PAUSE or COMPLETE waits
		// for an explicit start2.
		if (this.uploadTask.status == UploadTask.STATUS_START
				|| this.uploadTask.status == UploadTask.STATUS_CONNECTION)
			start2();

	}

	public boolean isTransferring() {
		return transferring;
	}

	/**
	 * Sets CONNECTION before the thread starts, so the first notification shows the task as
	 * connecting; the transfer callback later changes it to START.
	 */
	public void start2() {
		running = true;
		uploadTask.status = UploadTask.STATUS_CONNECTION;
		// 是否已经创建连接并开始上传
		if (!transferring) {
			new Thread(this).start();
		}
		notifyProgress();
	}

	/**
	 * Clearing running stops the loop from beginning another pass, and status becomes PAUSE. The
	 * worker's finally block then calls cleanup.
	 */
	public void stop() {
		running = false;
		transferring = false;
		uploadTask.status = UploadTask.STATUS_PAUSE;
		// ftp 是否连接
		if (connected || ftpClient != null) {
			try {
				ftpClient.b(false);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (k e) {
				e.printStackTrace();
			}
		}
		notifyProgress();
	}

	public void notifyProgress() {
		uploadService.onTaskChanged(uploadTask);
	}

	@Override
	public void run() {

		log("==============RUN==============");

		try {

			// Each pass handles the current sendType. A finished video switches it to
			// SEND_JSON_DATA, whose branch breaks out.
			while (running) {
				if (uploadTask.sendType == UploadTask.SEND_VIDEO) {
					uploadTask.setStatusText("视频上传");

					// 上传主体文件=============================================开始

					// 获取上传文件路径
					UploadFileInfo fileInfo = uploadTask.toUploadFileInfo();
					fileInfo.dump();

					transferring = true;
					if (ftpClient != null) {
						log("ftp.isConnected()=" + ftpClient.a());
					}

					// 连接服务器
					if (ftpClient != null && ftpClient.a()) {

					} else {
						log("准备连接服务器。。。。。。。。");
						if (!connect()) {
							break;
						}
					}

					// 切换目录
					String cd = getWorkingDirectory();
					// The directory walk is skipped when the working directory already contains
					// the upload path. An empty PWD result forces the walk unless the upload path
					// itself is empty.
					if (cd.indexOf(fileInfo.uploadDirectoyPath) == -1) {
						changeToDirectory(fileInfo.uploadDirectoyPath);
					}

					// 获取远程服务器上的文件大小,支持断点续传
					int remoteFileSize = getRemoteFileSize(fileInfo.fileName);
					uploadTask.progress = remoteFileSize;
					log("服务器上文件大小=" + FormatUtil.formatFileSize(uploadTask.progress) + " --> "
							+ uploadTask.progress);
					// Checked again because stop may have run on another thread while connecting.
					if (running) {

						// 读取本地文件
						File file = new File(fileInfo.localFilePath);

						if (!file.exists()) {
							log("上传文件不存在 --- " + fileInfo.localFilePath);
							break;
						}

						long fileSize = file.length();
						uploadTask.sumProgree = fileSize;
						log("上传文件   size=" + FormatUtil.formatFileSize(fileSize) + "  ---------  "
								+ fileSize);

						log("restart ： " + restarting);
						// Discards the resumed offset once, then clears the flag so later passes
						// resume normally.
						if (restarting) {
							uploadTask.progress = 0;
							restarting = !restarting;
						}

						// 断点续传：定续字节
						log("上传开始位置  " + FormatUtil.formatFileSize(uploadTask.progress) + " --> "
								+ uploadTask.progress);
						notifyProgress();
						// Both numeric arguments are the resumed offset, either from the SIZE
						// reply or 0 after a restart.
						ftpClient.a(fileInfo.fileName,
								new FileInputStream(file), uploadTask.progress,
								uploadTask.progress, new h() {
									long lastRefresh = System
											.currentTimeMillis();

									// Each chunk adds to progress, but the service is notified at
									// most once per 500 ms. Example: chunks arriving 100, 300 and
									// 620 ms after the last refresh notify only at 620.
									public synchronized void a(int bytes) {
										uploadTask.progress += bytes;

										long currentTime = System
												.currentTimeMillis();
										long time = currentTime - lastRefresh;
										log("time -- " + time + "     "
												+ uploadTask.getVideoName());
										if (time >= 500) {
											lastRefresh = currentTime;
											log("refresh --------------      "
													+ uploadTask.getVideoName());
											log("已上传:"
													+ FormatUtil
															.formatFileSize(uploadTask.progress)
													+ " --> "
													+ FormatUtil
															.formatFileSize(bytes));
											notifyProgress();
										}

									}

									public synchronized void a() {
										log("started.................");
										uploadTask.status = UploadTask.STATUS_START;
										notifyProgress();
									}

									// Delegates to c, so this path and c both leave the task
									// paused with running false.
									public synchronized void d() {
										log("failed.................");
										c();
									}

									// Switching sendType is what ends the loop, because the
									// SEND_JSON_DATA branch breaks on the next pass.
									public synchronized void b() {
										log("completed.................");
										uploadTask.sendType = UploadTask.SEND_JSON_DATA;
										notifyProgress();
									}

									public synchronized void c() {
										log("aborted.................");
										uploadTask.status = UploadTask.STATUS_PAUSE;
										markPaused();
										notifyProgress();
									}
								});
					}

				} else if (uploadTask.sendType == UploadTask.SEND_JSON_DATA) {
					log("SEND_JSON_DATA   ----------> ");
					uploadTask.setStatusText("发送数据");
					notifyProgress();
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			cleanup();
			notifyProgress();

		}

	}

	/**
	 * 暂停方法
	 */
	public void markPaused() {
		uploadTask.status = UploadTask.STATUS_PAUSE;
		running = false;
		transferring = false;
	}

	/**
	 * 暂停，断开连接加清理资源
	 */
	private void cleanup() {
		disconnect();
		markPaused();
	}

	/**
	 * 登陆服务器，最多尝试三次
	 */
	public boolean connect() throws IllegalStateException,
			UnsupportedEncodingException, IOException, k, j {

		for (int count = 0; count < 3; count++) {

			if (ftpClient == null) {
				ftpClient = new a.a.a.b_2();
			}

			ftpClient.a(host,2121);
			ftpClient.a(userName, password);

			ftpClient.a("utf-8");
			ftpClient.b(2);
			ftpClient.b("TYPE I");// 文件传输类型设为二进制
			ftpClient.a(bufferSize);
			connected = ftpClient.a();// 连接上了吗？

			log("isConnected --> " + connected);
			if (connected) {
				break;
			}
		}

		if (connected) {
			log("已连接上服务器。。。。。。。");

		} else {
			log("连接服务器失败。。。。。。。");
		}

		return connected;
	}

	/**
	 * 改变当前目录，逐级切换，不存在时创建
	 */
	public boolean changeToDirectory(final String to)
			throws IllegalStateException, IOException, k {

		log("切换目录中......to:" + to);

		boolean success = false;
		// Walks from the root one level at a time. Example: "a/b" tries "/a", then "/a/b",
		// creating each level that cannot be entered.
		String split[] = to.split("/");
		changeDirectory("/");
		String dirName = "";
		for (int i = 0; i < split.length; i++) {
			dirName += "/" + split[i];
			int count = 0;
			// Allows up to five CWD attempts per level, with an MKD between failures. If all five
			// fail, the walk moves on and the final PWD check decides the result.
			while (count < 5 && !changeDirectory(dirName)) {
				makeDirectory(dirName);
				++count;
			}

		}

		String pwd = getWorkingDirectory();
		// Success means only that the final working directory contains the requested path as a
		// substring.
		if (pwd.indexOf(to) != -1) {
			success = true;
		}

		return success;
	}

	/**
	 * 改变当前工作目录
	 */
	public boolean changeDirectory(String dir) throws IllegalStateException,
			IOException, k {
		boolean success = false;
		m reply = ftpClient.b("CWD " + dir);
		log("cwd " + dir + " --- " + reply.toString());
		if (reply != null) {
			// 250 is the FTP reply for a completed file action; any other code counts as failure.
			if (reply.a() == 250) {
				success = true;
			}
		}

		return success;
	}

	/**
	 * 获取当前工作目录
	 */
	public String getWorkingDirectory() throws IllegalStateException,
			IOException, k {
		String pwd = "";
		m reply = ftpClient.b("PWD");
		log("pwd --- " + reply.toString());

		if (reply != null) {
			// 257 is the FTP reply to PWD; the first element of the reply's string array is used
			// as the path, otherwise "" is returned.
			if (reply.a() == 257) {
				if (reply.c().length > 0) {
					pwd = reply.c()[0];
				}
			}
		}
		return pwd;
	}

	/**
	 * 创建目录
	 */
	public boolean makeDirectory(String remote) throws IllegalStateException,
			IOException, k {
		boolean success = false;
		m reply = ftpClient.b("MKD " + remote);
		log("mkd " + remote + " --- " + reply.toString());
		if (reply != null) {
			// Success only on 257, so an MKD on an existing directory, which the server rejects,
			// reports false.
			if (reply.a() == 257) {
				success = true;
			}
		}
		return success;
	}

	/**
	 * 获取远程文件大小
	 */
	public int getRemoteFileSize(String remoteFilePath)
			throws IllegalStateException, IOException, k {
		int size = 0;
		m reply = ftpClient.b("SIZE " + remoteFilePath);
		if (reply != null) {
			// 213 is the FTP reply to SIZE. Each all-digit element is parsed and the last one
			// wins; for example, ["1048576"] gives 1048576.
			if (reply.a() == 213) {
				if (reply.c().length > 0) {
					String[] resps = reply.c();
					for (int i = 0; i < resps.length; i++) {
						String resp = resps[i];
						if (TextUtils.isDigitsOnly(resp)) {
							size = Integer.parseInt(resp);
						}
					}
				}
			}
		}
		return size;
	}

	/**
	 * 断开 FTP 连接
	 */
	public void disconnect() {
		// Acts only while connected; every failure is ignored, and connected is then toggled back
		// to false.
		if (ftpClient != null && connected) {
			try {
				ftpClient.a(false);
			} catch (IllegalStateException e) {

			} catch (IOException e) {

			} catch (k e) {

			} catch (j e) {

			}
			connected = !connected;
		}
	}

	public void log(String info) {
		Logger.debug(tag, info);
	}

}
