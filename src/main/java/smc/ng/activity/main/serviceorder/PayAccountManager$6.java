package smc.ng.activity.main.serviceorder;

import android.app.Activity;

import com.ng.custom.util.ValueCallback;

class PayAccountManager$6 extends ValueCallback<Void, Void> {
	PayAccountManager$6(PayAccountManager instance, Activity activity) {
		this.instance = instance;
		this.activity = activity;
	}

	final Activity activity;

	final PayAccountManager instance;

	@Override
	public void onCallBack(Void aVoid, Void nil) {
		handleCallback(aVoid, nil);
	}

	public void handleCallback(Void result, Void nil) {
		instance.openOrderStatus(activity, false);
	}
	
}
