/*
 * Applies the chosen index to both the aspect-ratio setting and its label, so ASPECT_RATIO_VALUES
 * and ASPECT_RATIO_LABELS must match index for index.
 */
package com.ng.activity.more;

import com.ng.loader.AsyncLoader;

class AspectRatioChoiceListener extends SettingChoiceListener {

	AspectRatioChoiceListener(SettingActivity activity) {
		super(activity);
	}

	@Override
	void choose(int which) {
		activity.settings.setAspectRatio(AsyncLoader.ASPECT_RATIO_VALUES[which]);
		activity.aspectRatioText.setText(AsyncLoader.ASPECT_RATIO_LABELS[which]);
	}
}
