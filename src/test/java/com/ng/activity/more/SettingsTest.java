/*
 * Checks that the settings screen stores its choices and shows them again in a new instance, and
 * that clearing the cache requires mounted external storage. choose() clicks a row and then an
 * item of the most recent AlertDialog, so it works only for rows that open a list dialog.
 */
package com.ng.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ng.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import smc.ng.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

	/**
	 * The item index is a position in that dialog's list.
	 */
	private static void choose(SettingActivity activity, int viewId, int item) {
		activity.findViewById(viewId).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String text(SettingActivity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	@Test
	public void choicesAreKeptAndShownAgain() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		choose(activity, R.id.setting_mode_desc, 2);
		// The definition row is clicked on its label, but its result is read back from its
		// separate desc view.
		choose(activity, R.id.setting_definition_label, 2);
		choose(activity, R.id.setting_orientation, 0);
		choose(activity, R.id.setting_aspect_ratio_desc, 3);
		((CheckBox) activity.findViewById(R.id.setting_auto_play)).setChecked(false);

		// A new instance can show the choices only if they were stored, not just held in the first
		// activity's fields.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("软件解码", text(again, R.id.setting_mode_desc));
		assertEquals("超清", text(again, R.id.setting_definition_desc));
		assertEquals("手动", text(again, R.id.setting_orientation_desc));
		assertEquals("裁剪全屏", text(again, R.id.setting_aspect_ratio_desc));
		assertFalse(((CheckBox) again.findViewById(R.id.setting_auto_play)).isChecked());
	}

	@Test
	public void clearCacheNeedsStorageThenDeletesTheCache() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		File nested = new File(activity.getCacheDir(), "images/a.jpg");
		nested.getParentFile().mkdirs();
		assertTrue(nested.createNewFile());
		// By default external storage is not mounted, so the click only shows a toast and the file
		// survives.
		activity.findViewById(R.id.setting_clear_cache).performClick();
		assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(nested.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.setting_clear_cache).performClick();
		// Deletion is awaited through its closing toast. Afterwards the images directory is gone
		// as well, so deletion includes subdirectories.
		waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nested.exists());
		assertFalse(nested.getParentFile().exists());
	}
}
