/*
 * Shows player and cache settings stored through an AsyncLoader created in onCreate. Checkbox
 * toggles are written straight back in onCheckedChanged. Definition, aspect ratio, orientation and
 * mode each open a single-choice dialog preselected from the stored value, and a dedicated
 * listener class handles the choice. Clearing the cache needs mounted external storage; it shows
 * the loading dialog and runs ClearCacheTask, while clearDirectory lets a CacheFileFilter visit
 * each entry of a directory.
 */
package com.ng.activity.more;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.R;
import com.ng.dialog.LoadingDialog;
import com.ng.loader.AsyncLoader;
import com.ng.title.TitleBar;

import java.io.File;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.QLAlertDialog;

public class SettingActivity extends ActActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	TextView definitionText;
	TextView modeText;
	TextView aspectRatioText;
	TextView orientationText;

	AsyncLoader settings;

	// 由过滤器处理目录下的每一项，返回的数组不使用
	static void clearDirectory(SettingActivity activity, File dir) {
		// A missing directory is skipped; the listFiles result is never read, so a null return is
		// harmless.
		if (dir.exists()) {
			dir.listFiles(new CacheFileFilter(activity));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_auto_play:
			settings.setAutoPlay(isChecked);
			break;
		case R.id.setting_keep_screen_on:
			settings.setKeepScreenOn(isChecked);
			break;
		case R.id.setting_enable_subtitle:
			settings.setSubtitleEnabled(isChecked);
			break;
		case R.id.setting_enable_danmaku:
			settings.setDanmakuEnabled(isChecked);
			break;
		case R.id.setting_hardware_decode:
			settings.setHardwareDecode(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.setting_definition_label:
		case R.id.setting_definition_desc:
			String definition = settings.getDefinition();
			// def stays 0 when the stored definition matches no entry, so the first option is
			// preselected; break keeps the first match.
			int def = 0;
			for (int i = 0; i < AsyncLoader.DEFINITIONS.length; i++) {
				if (AsyncLoader.DEFINITIONS[i].equals(definition)) {
					def = i;
					break;
				}
			}
			QLAlertDialog dialog = new QLAlertDialog(this);
			dialog.setTitle("请选择");
			dialog.setSingleChoiceItems(AsyncLoader.DEFINITIONS, def, new DefinitionChoiceListener(this));
			dialog.show();
			break;
		case R.id.setting_aspect_ratio_label:
		case R.id.setting_aspect_ratio_desc:
			int aspectRatio = settings.getAspectRatio();
			// Defaults to index 1 when nothing matches; with no break, the last matching index
			// wins. For example, a value equal to ASPECT_RATIO_VALUES[2] gives j = 2.
			int j = 1;
			for (int i = 0; i < AsyncLoader.ASPECT_RATIO_VALUES.length; i++) {
				if (aspectRatio == AsyncLoader.ASPECT_RATIO_VALUES[i]) {
					j = i;
				}
			}
			dialog = new QLAlertDialog(this);
			dialog.setTitle("请选择");
			dialog.setSingleChoiceItems(AsyncLoader.ASPECT_RATIO_LABELS, j, new AspectRatioChoiceListener(this));
			dialog.show();
			break;
		case R.id.setting_orientation:
		case R.id.setting_orientation_desc:
			// Index 0 is manual and 1 is auto, matching the order of the two labels below.
			int orientation = settings.isOrientationAuto() ? 1 : 0;
			dialog = new QLAlertDialog(this);
			dialog.setTitle("请选择");
			dialog.setSingleChoiceItems(new String[] {
					"手动", "横屏自动"
			}, orientation, new OrientationChoiceListener(this));
			dialog.show();
			break;

		case R.id.setting_mode_label:
		case R.id.setting_mode_desc:
			dialog = new QLAlertDialog(this);
			dialog.setTitle("请选择");
			// The stored mode is used directly as an index into MODES and is also given to the
			// listener as the current value.
			final int mode = settings.getMode();
			dialog.setSingleChoiceItems(AsyncLoader.MODES, mode, new ModeChoiceListener(this, mode));
			dialog.show();
			break;
		case R.id.setting_clear_cache:
			Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// Without mounted external storage only a toast is shown and no task starts.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
			} else {
				showDialog(1);
				new ClearCacheTask(this).execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCustomTitle(new TitleBar());
		setContentView(R.layout.setting);

		settings = new AsyncLoader(this);

		CheckBox autoPlay = (CheckBox) findViewById(R.id.setting_auto_play);
		// The listener is attached before setChecked, so restoring a stored true fires
		// onCheckedChanged and writes the same value back.
		autoPlay.setOnCheckedChangeListener(this);
		autoPlay.setChecked(settings.isAutoPlay());

		CheckBox enableSubtitle = (CheckBox) findViewById(R.id.setting_enable_subtitle);
		enableSubtitle.setOnCheckedChangeListener(this);
		enableSubtitle.setChecked(settings.isSubtitleEnabled());

		CheckBox enableDanmaku = (CheckBox) findViewById(R.id.setting_enable_danmaku);
		enableDanmaku.setOnCheckedChangeListener(this);
		enableDanmaku.setChecked(settings.isDanmakuEnabled());

		CheckBox hardwareDecode = (CheckBox) findViewById(R.id.setting_hardware_decode);
		hardwareDecode.setOnCheckedChangeListener(this);
		hardwareDecode.setChecked(settings.isHardwareDecode());

		CheckBox keepScreenOn = (CheckBox) findViewById(R.id.setting_keep_screen_on);
		keepScreenOn.setOnCheckedChangeListener(this);
		keepScreenOn.setChecked(settings.isKeepScreenOn());

		definitionText = (TextView) findViewById(R.id.setting_definition_desc);
		definitionText.setOnClickListener(this);
		definitionText.setText(settings.getDefinition());

		modeText = (TextView) findViewById(R.id.setting_mode_desc);
		modeText.setOnClickListener(this);
		// getMode must return a valid MODES index here, or the array access throws.
		modeText.setText(AsyncLoader.MODES[settings.getMode()]);

		aspectRatioText = (TextView) findViewById(R.id.setting_aspect_ratio_desc);
		aspectRatioText.setOnClickListener(this);
		int aspectRatio = settings.getAspectRatio();
		// Same lookup as in onClick: index 1 unless a stored value matches, with the last match
		// winning.
		int i = 1;
		for (int j = 0; j < AsyncLoader.ASPECT_RATIO_VALUES.length; j++) {
			if (aspectRatio == AsyncLoader.ASPECT_RATIO_VALUES[j]) {
				i = j;
			}
		}
		aspectRatioText.setText(AsyncLoader.ASPECT_RATIO_LABELS[i]);

		orientationText = (TextView) findViewById(R.id.setting_orientation_desc);
		orientationText.setOnClickListener(this);
		orientationText.setText(settings.isOrientationAuto() ? "横屏自动" : "手动");

		// Labels and description texts map to the same cases in onClick, so tapping either opens
		// the same dialog.
		findViewById(R.id.setting_definition_label).setOnClickListener(this);
		findViewById(R.id.setting_aspect_ratio_label).setOnClickListener(this);
		findViewById(R.id.setting_orientation).setOnClickListener(this);
		findViewById(R.id.setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.setting_mode_label).setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog progress = new LoadingDialog(this);
		// Not cancelable, so the dialog stays up for the whole cache-clearing task.
		progress.setCancelable(false);
		return progress;
	}
}
