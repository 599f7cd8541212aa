/*
 * Runs Startup, then reads downloadUrl from the returned client's JSON parameters.
 */
package com.ng.superuser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ng.Startup;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;

import org.json.simple.JSONObject;

import smc.ng.data.pojo.ClientInfo;

/**
 * 强制升级（超级用户）：取最新客户端，有下载地址时交给系统下载安装
 */
public class SuperUserLauncher {

	public static void launch(final Activity activity) {
		Startup.run(activity, new ValueCallback<Void, ClientInfo>() {
			@Override
			public void onCallBack(Void nil, ClientInfo info) {
				// A null info, a null parse result or a missing downloadUrl all lead to the same
				// toast.
				JSONObject param = info == null ? null : ValueConverter.parseObject(info.getJsonParam());
				Object url = param == null ? null : param.get("downloadUrl");
				if (url == null) {
					Toast.makeText(activity, "暂无可用的升级版本", Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_VIEW hands the URL to whichever app the system picks for it.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
				}
			}
		});
	}
}
