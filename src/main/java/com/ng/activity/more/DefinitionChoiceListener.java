/*
 * Saves the picked video definition and shows it on the settings page. The list index selects an
 * entry of AsyncLoader.DEFINITIONS.
 */
package com.ng.activity.more;

import com.ng.loader.AsyncLoader;

class DefinitionChoiceListener extends SettingChoiceListener {

	DefinitionChoiceListener(SettingActivity activity) {
		super(activity);
	}

	@Override
	void choose(int which) {
		// which indexes DEFINITIONS directly, so the dialog items must be in the same order. An
		// index past the array's end throws.
		activity.settings.setDefinition(AsyncLoader.DEFINITIONS[which]);
		activity.definitionText.setText(AsyncLoader.DEFINITIONS[which]);
	}
}
