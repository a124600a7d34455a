/*
 * Keeps one process-wide string in an unsynchronized static field; hasValue is false for null and
 * for an empty string.
 */
package com.renbetec.utils;

import android.text.TextUtils;

public class SessionHolder {
    static private String value = null;

    static public void setValue(String value) {
        SessionHolder.value = value;
    }

    static public String getValue() {
        return value;
    }

    static public boolean hasValue() {
        return !TextUtils.isEmpty(value);
    }
}
