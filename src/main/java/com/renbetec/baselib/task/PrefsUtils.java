/*
 * Reads and writes SharedPreferences by file name, caching one SharedPreferences and one Editor
 * per name in concurrent maps that ensurePrefs fills lazily. The reserved name "_default_" maps to
 * the app's default preferences, and the overloads without a name use it. Writes go through the
 * cached Editor with apply(), except remove, which commits synchronously and reports the result.
 */
package com.renbetec.baselib.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.renbetec.baselib.core.CApplication;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 获取本地文件，如果是多个不同文件key有相同的key，就需要单独的name了
 */
public class PrefsUtils {

    /**
     * One entry per name, kept for the life of the process.
     */
    private static Map<String, SharedPreferences> prefsCache = new ConcurrentHashMap<>();
    /**
     * A single Editor is reused for every write to a given file, rather than a new one per call.
     */
    private static Map<String, SharedPreferences.Editor> editorCache = new ConcurrentHashMap<>();

    /**
     * Synchronized so two threads cannot both create entries for the same name. The editor map is
     * the one checked, and both maps are filled together. prefsName must not be null.
     */
    private static synchronized void ensurePrefs(@NonNull String prefsName) {
        if (editorCache.get(prefsName) == null) {
            // "_default_" never opens a file of that name; it selects the default preferences
            // instead.
            if (prefsName.equals("_default_")) {
                prefsCache.put(prefsName, PreferenceManager.getDefaultSharedPreferences(CApplication.getInstance()));
            } else {
                // Any other name opens a private preferences file with that name.
                prefsCache.put(prefsName, CApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE));
            }
            editorCache.put(prefsName, prefsCache.get(prefsName).edit());
        }
    }

    public static void putInt(String prefsName, String key, int value) {
        ensurePrefs(prefsName);
        // apply() updates memory at once and writes to disk in the background, returning no
        // result.
        editorCache.get(prefsName).putInt(key, value).apply();
    }

    public static void putString(String prefsName, String key, String value) {
        ensurePrefs(prefsName);
        editorCache.get(prefsName).putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        putString("_default_", key, value);
    }

    public static void putBoolean(String prefsName, String key, boolean value) {
        ensurePrefs(prefsName);
        editorCache.get(prefsName).putBoolean(key, value).apply();
    }

    public static void putLong(String prefsName, String key, long value) {
        ensurePrefs(prefsName);
        editorCache.get(prefsName).putLong(key, value).apply();
    }

    public static void putLong(String key, long value) {
        putLong("_default_", key, value);
    }

    public static int getInt(String prefsName, String key, int defValue) {
        ensurePrefs(prefsName);
        // Reads go to the cached SharedPreferences, which already sees values put through the
        // editor and applied.
        return prefsCache.get(prefsName).getInt(key, defValue);
    }

    public static boolean getBoolean(String prefsName, String key, boolean defValue) {
        ensurePrefs(prefsName);
        return prefsCache.get(prefsName).getBoolean(key, defValue);
    }

    public static String getString(String prefsName, String key, String defValue) {
        ensurePrefs(prefsName);
        return prefsCache.get(prefsName).getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString("_default_", key, defValue);
    }

    public static long getLong(String prefsName, String key, long defValue) {
        ensurePrefs(prefsName);
        return prefsCache.get(prefsName).getLong(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong("_default_", key, defValue);
    }

    public static boolean remove(String prefsName, String key) {
        ensurePrefs(prefsName);
        // commit() writes synchronously and returns whether the write succeeded.
        return editorCache.get(prefsName).remove(key).commit();
    }
}
