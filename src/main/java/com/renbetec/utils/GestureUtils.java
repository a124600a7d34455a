package com.renbetec.utils;

import android.text.TextUtils;

/**
 * Gesture lock of the current user (user_config/config_current_uid): on when a pattern is stored
 * under {uid}_config_gesture and {uid}_config_gesture_switch is 1 (2 means turned off).
 */
public class GestureUtils {

    private static String uid() {
        return ConfigUtils.getDecodedStringOrDefault("user_config", "config_current_uid", "");
    }

    public static boolean isGestureEnabled() {
        String uid = uid();
        return !TextUtils.isEmpty(uid)
                && ConfigUtils.getInt("user_config", uid + "_config_gesture_switch") == 1
                && !TextUtils.isEmpty(ConfigUtils.getDecodedStringOrDefault("user_config", uid + "_config_gesture", ""));
    }

    /** Forgets the current user's pattern. */
    public static void clearGesture() {
        ConfigUtils.putString("user_config", uid() + "_config_gesture", "");
    }
}
