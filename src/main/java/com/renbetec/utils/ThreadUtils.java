/*
 * True when the calling thread's Looper is the main Looper; threads without a Looper get false.
 */
package com.renbetec.utils;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
