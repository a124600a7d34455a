/*
 * Ties the sockets to whether an activity is in the foreground. Each pause schedules the shared
 * StopSocketsTask on the main-thread handler, which disconnects every socket 10 s later. Each
 * resume cancels that task, and it reconnects only if the last pause was more than 10 s ago.
 * lastPausedTime is the one piece of state the two callbacks share.
 */
package com.renbetec.websocket;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renbetec.activity.AppWelcomeActivity;
import com.renbetec.activity.StartFlashActivity;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.login.ui.ChooseEnvironmentActivity;

import java.util.Set;
import java.util.TreeSet;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities whose pauses and resumes are skipped, but only while Logger.isDebugEnabled() is
     * true; otherwise every activity counts.
     */
    private Set<String> ignoredActivities = new TreeSet<>();

    private long lastPausedTime = 0;
    private Runnable stopTask = StopSocketsTask.getInstance();

    public ActivityLifecycleMonitor() {
        ignoredActivities.add(StartFlashActivity.class.getName());
        ignoredActivities.add(ChooseEnvironmentActivity.class.getName());
        ignoredActivities.add(AppWelcomeActivity.class.getName());
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(activity.toString());
        if (!(Logger.isDebugEnabled() && ignoredActivities.contains(activity.getClass().getName()))) {
            MainThreadHandler.getInstance().cancel(stopTask);
            // Example: paused at t and resumed at t+4000, the stop was cancelled before it ran, so
            // the sockets are still up and nothing is done. Resumed at t+12000, the stop has
            // already run, so connectAll reopens them. While lastPausedTime is still 0, the first
            // resume always connects.
            if (System.currentTimeMillis() - lastPausedTime <= 10000) {
                return;
            } else {
                SocketManager.connectAll();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(activity.toString());
        if (!(Logger.isDebugEnabled() && ignoredActivities.contains(activity.getClass().getName()))) {
            lastPausedTime = System.currentTimeMillis();
            // Cancelling first keeps at most one stop pending when pauses come back to back.
            MainThreadHandler.getInstance().cancel(stopTask);
            MainThreadHandler.getInstance().postDelayed(stopTask, 10000);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
