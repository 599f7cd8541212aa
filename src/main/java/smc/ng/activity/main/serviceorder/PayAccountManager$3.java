package smc.ng.activity.main.serviceorder;

import android.app.Activity;

import com.ng.custom.util.ValueCallback;

class PayAccountManager$3 extends ValueCallback<Void, Void> {
	PayAccountManager$3(PayAccountManager instance, Activity activity, int contentId, int contentType, ValueCallback<Boolean, Void> callback) {
		this.instance = instance;
		this.activity = activity;
		this.contentId = contentId;
		this.contentType = contentType;
		this.callback = callback;
	}

	final Activity activity; 
	final int contentId; 
	final int contentType; 
	final ValueCallback<Boolean, Void> callback; 
	
	final PayAccountManager instance;
	
	@Override
	public void onCallBack(Void aVoid, Void nil) {
		handleCallback(aVoid, nil);
	}

	public void handleCallback(Void result, Void nil) {
		instance.ensureAccess(activity, contentId, contentType, false, callback);
	}
}
