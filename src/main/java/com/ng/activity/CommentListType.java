/*
 * A Gson TypeToken that captures List<CommentInfo>, so JSON arrays deserialize into typed comment
 * lists.
 */
package com.ng.activity;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.CommentInfo;

import java.util.List;

/**
 * 评论列表的 JSON 类型
 */
class CommentListType extends TypeToken<List<CommentInfo>> {

	CommentListType(CommentActivity activity) {
	}
}
