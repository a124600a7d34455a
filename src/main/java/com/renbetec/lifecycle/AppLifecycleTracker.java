/*
 * Tracks app-wide idle time and a lock flag to decide when the user session is dropped and when a
 * screen may proceed. Each pause stamps the time, and each resume measures the gap since then and
 * keeps the longest gap seen. Past two minutes the session is reset. lockApp resets the session
 * and stops login redirects, unlockApp clears the idle record, and checkAccess combines the lock,
 * the redirect and the session state into a single answer.
 */
package com.renbetec.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renbetec.account.helper.UserSession;
import com.renbetec.login.navigation.LoginNavigator;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface AccessCallback {
        void onAccepted();
    }

    private static AppLifecycleTracker INSTANCE = new AppLifecycleTracker
            ();

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    private long pausedAt;
    private long maxIdleTime;

    private boolean locked;

    private AppLifecycleTracker() {
        super();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // pausedAt stays 0 until the first pause, so the first resume counts no idle time. Because
        // the maximum is kept, once a gap such as 150000 ms exceeds 120000, every later resume
        // resets the session again until unlockApp zeroes it.
        long idleTime = pausedAt == 0 ? 0 : System.currentTimeMillis() - pausedAt;
        // count maximum idle time throughout app life.
        this.maxIdleTime = Math.max(idleTime, maxIdleTime);
        // 2min
        if (this.maxIdleTime > 120 * 1000) {
            // reset user session when too long
            UserSession.getInstance().resetSession();
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        this.pausedAt = System.currentTimeMillis();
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

    /**
     * Always false while locked; otherwise returns the result of LoginNavigator.loginOrRedirect.
     */
    public boolean needsLogin(Activity activity) {
        return !locked && LoginNavigator.loginOrRedirect(activity, null);
    }

    public void lockApp() {
        this.locked = true;
        // reset session when lock app
        UserSession.getInstance().resetSession();
    }

    public void unlockApp() {
        // reset idle time when unlock app
        this.maxIdleTime = 0;
        this.locked = false;
    }

    /**
     * Returns false when a login redirect was needed. Otherwise a logged-out session calls the
     * callback if one is given and returns false, and a logged-in session returns true.
     */
    public boolean checkAccess(Activity activity, AccessCallback callback) {
        boolean needsLogin = needsLogin(activity);
        if(!needsLogin) {
            boolean loggedIn = UserSession.getInstance().isLoggedIn();
            if(!loggedIn) {
                if(callback != null) {
                    callback.onAccepted();
                }
                return loggedIn;
            }

            return true;
        }

        return false;
    }

}
