package com.renbetec.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renbetec.baselib.task.Logger;

/**
 * Process-wide activity callbacks that trace each activity's lifecycle in the debug log.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleHandler INSTANCE = new ActivityLifecycleHandler();

    public static ActivityLifecycleHandler getInstance() {
        return INSTANCE;
    }

    private void trace(Activity activity, String step) {
        Logger.debug("lifecycle", activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trace(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        trace(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trace(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        trace(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        trace(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        trace(activity, "destroyed");
    }
}
