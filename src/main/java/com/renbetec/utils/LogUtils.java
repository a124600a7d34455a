/*
 * Static shortcuts that pass a message straight to Logger's debug or error output.
 */
package com.renbetec.utils;

import com.renbetec.baselib.task.Logger;

/**
 * 日志帮助类
 */
public class LogUtils {

    public static void logDebug(String msg) {
        Logger.debug(msg);
    }

    public static void logError(String msg) {
        Logger.error(msg);
    }

}
