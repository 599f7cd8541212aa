/*
 * Reports whether an active network is available, using Android's ConnectivityManager; the
 * instance method checks through the application context, and the static one through any given
 * Context.
 */
package smc.ng.data.downloader.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ng.custom.util.log.Logger;
import smc.ng.AppContext;

public class NetworkChecker {
	private static final String TAG = NetworkChecker.class.getSimpleName();
	private static NetworkChecker instance = null;

	/**
	 * Created lazily on the first call.
	 */
	public static NetworkChecker getInstance() {
		if (instance == null) {
			instance = new NetworkChecker();
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		return isNetworkAvailable(AppContext.getContext());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean available = false;

		// No active network counts as unavailable.
		if (info != null) {
			available = info.isAvailable();
		}
		Logger.d(TAG, available ? "当前网络可用" : "当前网络不可用");
		return available;
	}
}
