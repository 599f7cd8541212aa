/*
 * Creates the camera SDK's video cache directory, with any missing parents, each time it is
 * started, then stops itself; it cannot be bound.
 */
package smc.ng.activity.camera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.camera.VCamera;

import java.io.File;

/**
 * Prepares the camera SDK's cache folder on external storage, then stops.
 */
public class AssertService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new File(VCamera.getVideoCachePath()).mkdirs();
		// Stopping by startId leaves the service running if a newer start is still pending.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
