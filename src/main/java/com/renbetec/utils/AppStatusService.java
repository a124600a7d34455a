/*
 * A started service that cannot be bound; on its first start command it runs a background thread
 * that wakes once a second and checks whether this app's process has foreground importance,
 * looping until onDestroy raises the stop flag.
 */
package com.renbetec.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

public class AppStatusService extends Service {
	/**
	 * Volatile because onDestroy writes it on the main thread while the polling thread reads it;
	 * the loop notices within about one second.
	 */
	private volatile boolean stopRequested = false;
	/**
	 * Touched only in onStartCommand, so later start commands reuse the thread already running.
	 */
	private boolean pollingStarted = false;
	private ActivityManager activityManager;
	private String packageName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageName = getPackageName();

		// Only the first start command launches the polling thread, which stops on the flag.
		if (pollingStarted) {
			return super.onStartCommand(intent, flags, startId);
		}
		pollingStarted = true;
		new Thread() {
			@Override
			public void run() {
			    try {
					while (!(stopRequested)) {
						Thread.sleep(1000);
						boolean isForeground = isForeground();
						if (isForeground) {
						}
					}

			    } catch (Exception ex) {
					ex.printStackTrace();
			    }
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Needs onStartCommand to have set activityManager and packageName; returns false when the
	 * process list is null or no process named like the package has IMPORTANCE_FOREGROUND.
	 */
	public boolean isForeground() {
		List<RunningAppProcessInfo> runningProcesses = activityManager
		        .getRunningAppProcesses();
		if (runningProcesses == null) {
			return false;
		}
		for (RunningAppProcessInfo process : runningProcesses) {
			if (process.processName.equals(packageName)) {
				if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRequested = true;
	}
}
