/*
 * Formats timestamps given in seconds into time and date strings. Each method multiplies by 1000
 * to get milliseconds and builds a new SimpleDateFormat, so the device's default time zone and
 * locale apply.
 */
package com.renbetec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期帮助类，参数为秒级时间戳
 */
public class DateUtils {

    public static String formatHourMinute(long timeMillis) {
        // The parameter holds seconds despite its name; for example, 90 becomes 90000 ms, which is
        // 00:01:30 UTC.
        Long microSeconds = timeMillis * 1000;
        return new SimpleDateFormat("HH:mm").format(new Date(microSeconds));
    }

    public static String formatDateTime(long timeMillis) {
        Long microSeconds = timeMillis * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(microSeconds));
    }

    public static String formatDate(long timeMillis) {
        Long microSeconds = timeMillis * 1000;
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(microSeconds));
    }

    public static String formatMonthDay(long timeMillis) {
        Long microSeconds = timeMillis * 1000;
        return new SimpleDateFormat("MM-dd").format(new Date(microSeconds));
    }
}
