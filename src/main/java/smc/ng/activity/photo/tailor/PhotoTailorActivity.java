/*
 * Decodes the picked file, centre-crops it to a whole-number width/height ratio when one is given,
 * keeps the bitmap in a static field and jumps straight back to the originator, which reads it
 * through getResultBitmap. Nothing is shown; the activity finishes inside onCreate.
 */
package smc.ng.activity.photo.tailor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 裁剪：按 "tailor_proportion"（宽/高，-1 为原图不裁）居中裁剪 "path" 的图片，结果留给
 * getResultBitmap，然后回到 "originator" 页面（SINGLE_TOP，由其 onNewIntent 取图）
 */
public class PhotoTailorActivity extends Activity {

	/**
	 * Static, so it outlives this activity; it holds the last result until the next crop replaces
	 * it.
	 */
	private static Bitmap resultBitmap;

	public static Bitmap getResultBitmap() {
		return resultBitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (source == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int proportion = getIntent().getIntExtra("tailor_proportion", -1);
		if (proportion > 0) {
			// Example: 1000x800 with proportion 2 gives width min(1000, 1600) = 1000, height 500,
			// offsets x 0, y 150; 1000x300 gives width 600, height 300, offsets x 200, y 0.
			int width = Math.min(source.getWidth(), source.getHeight() * proportion);
			int height = width / proportion;
			source = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width,
					height);
		}
		resultBitmap = source;
		Intent back = new Intent();
		// The class name is resolved in this app's package; CLEAR_TOP with SINGLE_TOP reuses an
		// existing originator instead of stacking a new one.
		back.setClassName(this, getIntent().getStringExtra("originator"));
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(back);
		finish();
	}
}
