/*
 * Lists the device's videos from MediaStore. Tapping one makes a thumbnail, fills an UploadInfo
 * and opens ShearSite with it. The videos list and the adapter's names list are filled in the same
 * order, so a tapped position indexes both.
 */
package com.ng.upload.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ng.activity.home.MainTabActivity;
import com.ng.activity.more.ShearSite;
import com.ng.title.TitleBar;
import com.ng.upload.core.UploadInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ql.activity.customtitle.ActActivity;
import org.ql.util.FileUtils;

/**
 * 上传视频：列出本机的视频，选一个连同缩略图交给上传页
 */
public class UploadActivity extends ActActivity implements AdapterView.OnItemClickListener {

	/**
	 * Each entry holds the display name at index 0 and the file path at index 1, matching the
	 * cursor's column order.
	 */
	private final List<String[]> videos = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar(new TitleBar());
		setTitle("上传视频");
		ListView list = new ListView(this);
		setContentView(list);
		List<String> names = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA}, null, null, null);
		// A null cursor skips both the loop and the close, leaving the list empty.
		while (cursor != null && cursor.moveToNext()) {
			videos.add(new String[] {cursor.getString(0), cursor.getString(1)});
			names.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		// With no videos the toast shows, but the empty list is still set up.
		if (videos.isEmpty()) {
			Toast.makeText(this, "没有可上传的视频", Toast.LENGTH_SHORT).show();
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] video = videos.get(position);
		// A null thumbnail path stops here, because the thumbnail's extension is needed below.
		String thumbPath = MainTabActivity.saveThumbnail(video[1]);
		if (thumbPath == null) {
			Toast.makeText(this, "无法读取该视频", Toast.LENGTH_SHORT).show();
			return;
		}
		// the video and its thumbnail are uploaded under one timestamp
		String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
		UploadInfo info = new UploadInfo();
		info.setDisplayName(video[0]);
		info.setFilePath(video[1]);
		info.setThumbPath(thumbPath);
		info.setFileName(fileName + "." + FileUtils.getExtension(new File(video[1])));
		info.setThumbName(fileName + "." + FileUtils.getExtension(new File(thumbPath)));
		info.setType("video");
		startActivity(new Intent(this, ShearSite.class).putExtra("type", 3).putExtra("info", info).putExtra("content", ""));
	}
}
