/*
 * Wraps a pms-service reply and keeps only its success flag.
 */
package smc.ng.data.pojo.live;

import com.ng.custom.util.ValueConverter;

import org.json.simple.JSONObject;

/**
 * pms-service 的操作结果：{"success":true|false,"message":"..."}
 */
public class ResultInfo {

	private final boolean success;

	public ResultInfo(JSONObject job) {
		// A null reply counts as failure, so callers may pass a missing response without checking
		// it first.
		success = job != null && ValueConverter.toBoolean(job.get("success"));
	}

	public boolean isSuccess() {
		return success;
	}
}
