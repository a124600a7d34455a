/*
 * Eager singleton around a Handler bound to the main looper, so runnables posted from any thread
 * run on the main thread. The delayed-post and cancel paths also log a short call stack when debug
 * logging is on.
 */
package com.renbetec.baselib.task;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    private static MainThreadHandler INSTANCE = new MainThreadHandler();

    private Handler handler;

    private MainThreadHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Swaps in a new main-looper Handler; from then on, cancel removes only runnables posted
     * through the new one.
     */
    public void resetHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        // Logs up to 3 caller frames when debug logging is enabled.
        Logger.logCallStack(2);
        handler.postDelayed(runnable, delayMillis);
    }

    public void cancel(Runnable runnable) {
        Logger.logCallStack(2);
        handler.removeCallbacks(runnable);
    }
}
