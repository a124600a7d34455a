/*
 * Saves the ignored update value through PrefsUtils under the "ignored_update" key;
 * UpdateInstaller passes the file MD5 as that value.
 */
package com.renbetec.baselib.update;

import android.content.Context;

import com.renbetec.baselib.task.PrefsUtils;

public class UpdatePrefs {
    private static boolean ignoreFlag = false;
    private static boolean downloadFlag = false;
    private static String ignoredKey = "ignored_update";

    public static void saveIgnoredVersion(Context context,String ignoredVersion) {
        PrefsUtils.putString(ignoredKey,ignoredVersion);
    }
}
