/*
 * Gson type token describing a List of SectionContent, for parsing section content lists.
 */
package com.ng.activity.section;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.SectionContent;

import java.util.List;

/**
 * 栏目内容列表的 JSON 类型
 */
class ContentListTypeToken extends TypeToken<List<SectionContent>> {

	ContentListTypeToken(SectionFragment fragment) {
	}
}
