package com.renbetec.utils;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.config.SizeConstants;

/**
 * 配置文件工具类
 */
public class ConfigUtils {

    // 首页显示间隔
    private static final long homeShowInterval = SizeConstants.ONE_DAY_MILLIS;

    /**
     * 判断距上次显示首页的时间是否已超过显示间隔
     *
     * @return true应显示，false无需显示
     */
    public static boolean shouldShowHomeActivity(Context context) {
        // Returns true when no time is stored (0) or when at least homeShowInterval has passed
        // since the stored time. A stored time in the future makes the difference negative, so it
        // returns false. This method only reads the key and never writes it.
        boolean ifShow = false;

        Long shoTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("HOMEACTIVITY_SHOWTIME_KEY", 0);
        if (shoTime == 0) {
            ifShow = true;
        } else {
            Long currentTime = System.currentTimeMillis();
            // 超过间隔时间
            if (currentTime - shoTime >= homeShowInterval) {
                ifShow = true;
            }
        }

        return ifShow;
    }

    //---------------------------- 【保存数据】 ----------------------------

    /**
     * 保存boolean值
     *
     * @param key   配置文件名
     * @param value 键名
     * @param data  值
     * @return 总是true
     */
    public static boolean putBoolean(String key, String value, boolean data) {
        PrefsUtils.putBoolean(key, value, data);
        return true;
    }

    /**
     * 保存int值
     *
     * @param key   配置文件名
     * @param value 键名
     * @param data  值
     * @return 总是true
     */
    public static boolean putInt(String key, String value, int data) {
        // Ints and longs are stored as decimal text through putString. Read them back with getInt
        // or getIntOrDefault, which parse the text.
        return putString(key, value, String.valueOf(data));
    }

    /**
     * 保存long值
     *
     * @param key   配置文件名
     * @param value 键名
     * @param data  值
     * @return 总是true
     */
    public static boolean putLong(String key, String value, long data) {
        return putString(key, value, String.valueOf(data));
    }

    /**
     * 保存String值
     *
     * @param key   配置文件名
     * @param value 键名
     * @param data  值
     * @return 总是true
     */
    public static boolean putString(String key, String value, String data) {
        PrefsUtils.putString(key, value, data);
        return true;
    }

    //---------------------------- 【读取数据】 ----------------------------

    /**
     * 读取String值并进行URI解码
     *
     * @param key  配置文件名
     * @param name 键名
     * @return name对应的解码后的value，不存在时为空串
     */
    public static String getDecodedString(String key, String name) {
        String value = "";

        // The stored text is URI-decoded on read, so "a%20b" becomes "a b". A missing name gives
        // "".
        value = Uri.decode(PrefsUtils.getString(key, name, ""));

        return value;
    }

    /**
     * 读取boolean值
     *
     * @param key  配置文件名
     * @param name 键名
     * @return name对应的value，不存在时为false
     */
    public static boolean getBoolean(String key, String name) {
        return PrefsUtils.getBoolean(key, name, false);
    }

    /**
     * 读取String值，不等于默认值时进行URI解码
     *
     * @param key        配置文件名
     * @param name       键名
     * @param defaultVal 默认值
     * @return name对应的value
     */
    public static String getString(String key, String name, String defaultVal) {
        return getDecodedStringOrDefault(key, name, defaultVal);
    }

    public static String getDecodedStringOrDefault(String key, String name, String defaultVal) {
        String value = defaultVal;

        value = PrefsUtils.getString(key, name, defaultVal);

        // Only a value that differs from defaultVal is decoded. A stored value equal to the
        // default comes back as is.
        if (!value.equals(defaultVal)) {
            value = Uri.decode(value);
        }

        return value;
    }

    /**
     * 读取int值
     *
     * @param key  配置文件名
     * @param name 键名
     * @return name对应的value；解析失败时为0
     */
    public static int getInt(String key, String name) {
        int value = 0;

        try {
            // Any exception from reading or parsing is logged, and 0 is returned.
            value = NumberUtils.parseInt(getDecodedString(key, name));
        } catch (Exception e) {
            Logger.error(e);
        }

        return value;
    }

    /**
     * 读取int值
     *
     * @param key        配置文件名
     * @param name       键名
     * @param defaultVal 默认值
     * @return name对应的value
     */
    public static int getIntOrDefault(String key, String name, int defaultVal) {
        int value = 0;

        // The default goes through the same text path: defaultVal 5 is looked up as "5" and parsed
        // back to 5. There is no catch here, so a parse failure reaches the caller.
        value = NumberUtils.parseInt(getDecodedStringOrDefault(key, name, defaultVal + ""));

        return value;
    }

}
