/*
 * Opens the system image picker on creation, turns the picked URI into a file path and starts
 * PhotoTailorActivity with all of this activity's own extras plus "path". It finishes after any
 * result, so cancelling the picker just closes it.
 */
package smc.ng.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import smc.ng.activity.photo.tailor.PhotoTailorActivity;

/**
 * 选图：从相册取一张图片，交给裁剪页；"originator" 与 "tailor_proportion" 原样传下去
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pick.setType("image/*");
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent tailor = new Intent(this, PhotoTailorActivity.class);
			// Copying this intent's extras forwards "originator" and "tailor_proportion"; "path"
			// is put afterwards, so it replaces any incoming value.
			tailor.putExtras(getIntent());
			tailor.putExtra("path", toPath(data.getData()));
			startActivity(tailor);
		}
		finish();
	}

	private String toPath(Uri uri) {
		// A URI with no authority is treated as a file URI and its path is used directly;
		// otherwise the media DATA column is queried.
		if (TextUtils.isEmpty(uri.getAuthority())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		// The path is null when the query gives no cursor or no row, and it is passed on as is.
		return path;
	}
}
