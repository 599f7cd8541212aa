/*
 * Asks the broadcast program_detail endpoint through PmsApi.post for one programme, sending its id
 * under the key "id"; the answer arrives only in the callback.
 */
package com.smc.pms.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.ql.util.http.HttpCallback;

/**
 * 电视节目的接口
 */
public class ProgramApi {

	/** 一个节目的详情（所属频道与回看地址） */
	public static void loadProgram(Context context, int programId, HttpCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", programId);
		PmsApi.post(context, "/pms-service/broadcast/program_detail", params, callback);
	}
}
