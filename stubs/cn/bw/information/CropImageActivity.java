// Stand-in for the third-party crop screen: it crops the picture at the "path" extra to its
// centred square, writes it to the cache folder and returns that file's "path".
package cn.bw.information;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2,
				size, size);
		File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
		finish();
	}
}
