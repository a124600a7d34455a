/*
 * Application base that stores itself in a static field during onCreate, so getInstance returns
 * null before that point. It exposes the AsyncTask thread pool as the shared executor.
 * getProcessName finds this process by matching its pid against the running app processes. It
 * returns null if the list is null, no entry matches, or the matching entry has no name.
 */
package com.renbetec.baselib.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class CApplication extends Application {
    private static CApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static CApplication getInstance() {
        return sInstance;
    }


    protected String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    return proInfo.processName;
                }
            }
        }
        return null;
    }
}
