/*
 * Starts SectionActivity for one section, telling it whether the id belongs to a parent or a child
 * section.
 */
package com.ng.core.navigation;

import android.content.Context;
import android.content.Intent;

import com.ng.activity.section.SectionActivity;

/**
 * 打开栏目：父栏目显示其各子栏目，子栏目只显示自身
 */
public class Navigator {

	public static void open(Context context, int sectionId, boolean isParent) {
		Intent intent = new Intent(context, SectionActivity.class);
		intent.putExtra("parent", isParent);
		// The id travels under a key chosen by mode, e.g. open(ctx, 12, true) puts 12 under
		// "parentSectionID".
		intent.putExtra(isParent ? "parentSectionID" : "childID", sectionId);
		context.startActivity(intent);
	}
}
