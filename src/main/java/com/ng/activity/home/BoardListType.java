/*
 * A Gson TypeToken that captures List<BoardInfo>, so board arrays parse into typed entries.
 */
package com.ng.activity.home;

import com.google.gson.reflect.TypeToken;
import com.smc.pms.core.pojo.BoardInfo;

import java.util.List;

/**
 * 版块列表的 JSON 类型
 */
class BoardListType extends TypeToken<List<BoardInfo>> {

	BoardListType(ChannelActivity activity) {
	}
}
