/*
 * A thin layer over AsyncLoader's preferences. Clarity comes straight from getDefinition(), while
 * volume and aspect fit are read and written under the keys "volume" and "aspect_fit".
 */
package smc.ng.settings;

import android.content.Context;

import com.ng.loader.AsyncLoader;

/**
 * The player settings as the smc player reads them: the same store as the settings screen's, so
 * its clarity is the definition chosen there, plus the volume and picture fit the player keeps.
 */
public class PlayerSettings extends AsyncLoader {

	public PlayerSettings(Context context) {
		super(context);
	}

	public String getClarityName() {
		return getDefinition();
	}

	/** 0 when none was saved */
	public float getSavedVolume() {
		return preferences().getFloat("volume", 0f);
	}

	public void saveVolume(float volume) {
		// commit() writes synchronously and returns whether it succeeded; that result is not used
		// here.
		preferences().edit().putFloat("volume", volume).commit();
	}

	public boolean getSavedAspectFit() {
		// Defaults to true when nothing has been saved.
		return preferences().getBoolean("aspect_fit", true);
	}

	public void saveAspectFit(boolean fit) {
		preferences().edit().putBoolean("aspect_fit", fit).commit();
	}
}
