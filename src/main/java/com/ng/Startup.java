/*
 * Starts the main-screen startup work by asking ApiHelper for the client info and handing the
 * result to the caller's callback.
 */
package com.ng;

import android.content.Context;

import com.ng.custom.util.ValueCallback;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.ClientInfo;

/**
 * 进入主界面时的启动任务：查询客户端的最新版本
 */
public class Startup {

	public static void run(Context context, ValueCallback<Void, ClientInfo> onClientInfo) {
		ApiHelper.fetchClientInfo(context, onClientInfo);
	}
}
