/*
 * Stores download tasks, keyed by uuid, in the "downloadtask" table of one shared SQLite database.
 * insertTask writes a new row, updateTask saves progress and deleteTask removes the row.
 * queryTasks rebuilds Downloader objects from matching rows, and hasUrl, hasVideoTask and
 * findFinishedTask use it for lookups. Every method that touches the database is synchronized on
 * the single instance, and connection properties are stored as JSON text through
 * ConnPropertyCodec.
 */
package smc.ng.data.downloader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import com.ng.custom.util.log.Logger;
import smc.ng.AppContext;
import smc.ng.data.downloader.core.Downloader;

public class TaskDatabase {

	/**
	 * Built on the first getInstance call, with its helper created from the application context.
	 */
	private static TaskDatabase instance = null;

	private TaskDbHelper dbHelper = null;

	private TaskDatabase() {
		dbHelper = TaskDbHelper.create(AppContext.getContext());
	}

	public synchronized static TaskDatabase getInstance() {
		if (instance == null) {
			instance = new TaskDatabase();
		}
		return instance;
	}

	/**
	 * Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does. curlength is not
	 * written here; it is first saved by updateTask.
	 */
	public synchronized long insertTask(Downloader downloader) {
		Logger.d("DownloadHelper",
				"insert to db:" + downloader);
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uuid", downloader.getUUID());
		values.put("url", downloader.getResourceUrl());
		values.put("label", downloader.getLabel());
		values.put("contenttype", downloader.getContentType());
		values.put("videoid", downloader.getVideoId());
		values.put("filename", downloader.getFileName());
		values.put("directory", downloader.getFileDirectory());
		// Stored as text, and queryTasks parses it with Boolean.parseBoolean, so only "true" in
		// any case reads as finished.
		values.put("isfinished", "false");
		values.put("size", downloader.getSize());
		// An empty type is not written, so the column keeps its table default.
		if (!TextUtils.isEmpty(downloader.getType())) {
			values.put("type", downloader.getType());
		}
		values.put("header",
				ConnPropertyCodec.toJson(downloader.getConnProperties()));
		long result = sd.insert("downloadtask", null, values);
		return result;
	}

	/** 更新任务的完成状态、大小、已下载长度和连接属性 */
	public synchronized void updateTask(Downloader downloader) {
		Logger.d("DownloadHelper",
				"update db:" + downloader.toString());
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The concatenation gives "true" or "false", the text form that queryTasks parses.
		values.put("isfinished", downloader.isFinished() + "");
		values.put("size", downloader.getSize());
		values.put("curlength", downloader.getCurLength());
		values.put("header",
				ConnPropertyCodec.toJson(downloader.getConnProperties()));
		// Rows are matched by uuid, so a task that was never inserted updates nothing and rows is
		// 0.
		int rows = sd.update("downloadtask", values, "uuid = ? ",
				new String[] { downloader.getUUID() + "" });
		Logger.d("DownloadHelper",
				rows + "rows affected");
	}

	/**
	 * 删除Downloader
	 * 
	 * @param downloader
	 */
	public synchronized void deleteTask(Downloader downloader) {
		Logger.d("DownloadHelper", "deleteDownloadTask from db ");
		SQLiteDatabase sd = dbHelper.getWritableDatabase();
		int rows = sd
				.delete("downloadtask", "uuid=?",
						new String[] { downloader.getUUID() });
		Logger.d("DownloadHelper",
				rows + "rows deleted");
	}

	/**
	 * A null selection returns every row. Each row becomes a new Downloader, so changes to the
	 * returned objects reach the database only through updateTask.
	 */
	public synchronized ArrayList<Downloader> queryTasks(String selection,
			String[] selectionArgs) {
		Logger.d("DownloadHelper", "queryAllDownloadTask from db");
		SQLiteDatabase sd = dbHelper.getReadableDatabase();
		Cursor cursor = sd.query("downloadtask", null, selection,
				selectionArgs, null, null, null);
		ArrayList<Downloader> downloaders = new ArrayList<Downloader>();
		while (cursor.moveToNext()) {
			Downloader downloader = null;
			String uid = cursor.getString(cursor.getColumnIndex("uuid"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			String fileDirectory = cursor.getString(cursor
					.getColumnIndex("directory"));
			String label = cursor.getString(cursor.getColumnIndex("label"));
			int contentType = cursor.getInt(cursor
					.getColumnIndex("contenttype"));
			int videoId = cursor.getInt(cursor.getColumnIndex("videoid"));
			String fileName = cursor.getString(cursor
					.getColumnIndex("filename"));
			boolean isFinished = Boolean.parseBoolean(cursor.getString(cursor
					.getColumnIndex("isfinished")));
			int size = cursor.getInt(cursor.getColumnIndex("size"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			downloader = new Downloader(url, uid, label, fileDirectory,
					fileName);
			downloader.setContentType(contentType);
			downloader.setVideoId(videoId);
			downloader.setSize(size);
			downloader.setFinished(isFinished);
			downloader.setType(type);

			// 断点续传下载 记录curLength
			int curLength = cursor.getInt(cursor.getColumnIndex("curlength"));
			String header = cursor.getString(cursor.getColumnIndex("header"));
			// Both lengths start at the saved value: a row with curlength 4096 gives a preLength
			// of 4096 and a curLength of 4096.
			downloader.setPreLength(curLength);
			downloader.setCurLength(curLength);

			ConnPropertyCodec.applyConnProperties(downloader, header);
			// Every loaded task gets state 3, whether or not it is finished.
			downloader.setState(3);
			Logger.d("DownloadHelper", "get task from db:"
					+ downloader);
			downloaders.add(downloader);
		}
		cursor.close();
		// Every use of the shared database is synchronized, so this close cannot fall under
		// another thread's write; the next use opens it again.
		sd.close();
		return downloaders;
	}

	/**
	 * This method is not synchronized itself; the lock is taken inside queryTasks. An empty or
	 * null url returns false without running a query.
	 */
	public boolean hasUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			ArrayList<Downloader> taskList = queryTasks("url=?",
					new String[] { url });
			if (taskList == null || taskList.isEmpty()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * True when at least one row has this content type and video id.
	 */
	public boolean hasVideoTask(int contentType, int videoId) {
		 ArrayList<Downloader> tasks = queryTasks("contenttype=? and videoid=?",
		 new
		 String[]{contentType+"",videoId+""});
		 if(tasks == null || tasks.isEmpty()) {
		 return false;
		 }
		return true;
	}

	/**
	 * Returns null for an empty url, for no match, or when the first matching row is unfinished;
	 * any other matching rows are not checked.
	 */
	public Downloader findFinishedTask(String url) {
		Downloader downloader = null;
		if (!TextUtils.isEmpty(url)) {
			ArrayList<Downloader> taskList = queryTasks("url=?",
					new String[] { url });
			if (taskList == null || taskList.isEmpty()) {
				return downloader;
			}
			downloader = taskList.get(0);
			if (!downloader.isFinished()) {
				return null; // 已经下载过但是任务未完成，返回null
			}
		}
		return downloader;
	}
}
