/*
 * Debug logging over android.util.Log that stays silent until setDebugEnabled(true) is called.
 * Most methods find their caller's file, method and line in the current stack trace, use the file
 * name as the tag and prefix the message with "[method:line]". Those caller details pass through
 * shared static fields, so each method that writes and reads them is synchronized. logCallStack
 * prints several caller frames, and the two-string overloads log under a tag the caller supplies.
 */
package com.renbetec.baselib.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印，可以单独控制是否输出打印
 */
public class Logger {
    /**
     * Off by default, so nothing is logged until it is enabled.
     */
    private static boolean debugEnabled = false;

    /**
     * Written by captureCaller and read straight after by buildMessage and Log within the same
     * synchronized call; the value means nothing between calls.
     */
    private static String tag;

    private static int callerLine;

    private static String callerMethod;

    public static void setDebugEnabled(boolean _debugEnabled) {
        debugEnabled = _debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    @NonNull
    private static String buildMessage(String message) {
        return new StringBuffer().append("[")
                .append(callerMethod).append(":").append(callerLine)
                .append("]")
                .append(message).toString();
    }

    /**
     * Treats frame 3 of the trace as the caller of the public logging method. That holds only when
     * the trace is captured directly inside one of those methods; captured in a deeper helper, the
     * wrong frame is reported.
     */
    private static void captureCaller(StackTraceElement[] stackTrace) {
        tag = stackTrace[3].getFileName();
        callerMethod = stackTrace[3].getMethodName();
        callerLine = stackTrace[3].getLineNumber();
    }

    public static synchronized void error(String message) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            Log.e(tag, buildMessage(message));
        }
    }

    /**
     * Formats the throwable's string, cause and message into one line at error level. No throwable
     * is passed to Log, so no stack trace is appended, unlike error(String, Throwable).
     */
    public static synchronized void exception(Throwable throwable) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            String message = String.format("Exception: %s. Caused by %s. Detail message: %s",
                    throwable.toString(), throwable.getCause(), throwable.getMessage());
            Log.e(tag, buildMessage(message));
        }
    }

    /**
     * Produces the same output as exception(Throwable).
     */
    public static synchronized void error(Throwable throwable) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            String message = String.format("Exception: %s. Caused by %s. Detail message: %s",
                    throwable.toString(), throwable.getCause(), throwable.getMessage());
            Log.e(tag, buildMessage(message));
        }

    }

    public static synchronized void info(String message) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            Log.i(tag, buildMessage(message));
        }
    }

    public static synchronized void debug(String message) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            Log.d(tag, buildMessage(message));
        }
    }

    public static synchronized void warn(String message) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            Log.w(tag, buildMessage(message));
        }
    }

    public static synchronized void error(String message, Throwable throwable) {
        if (isDebugEnabled()) {
            captureCaller(Thread.currentThread().getStackTrace());
            // Passing the throwable lets Log append its stack trace after the message.
            Log.e(tag, buildMessage(message), throwable);
        }
    }

    /**
     * Logs frames from index 3 up to 3 + maxStack, that is maxStack + 1 frames, one per line as
     * file:method:line; maxStack 2 gives 3 frames. The tag is the first non-empty file name among
     * them. Not synchronized, since it touches no shared field.
     */
    public static void logCallStack(int maxStack) {
        if (debugEnabled) {
            StringBuilder builder = new StringBuilder();
            String tag = "";
            // A new stack trace is taken both for the length check and for each frame read.
            for (int i = 3; i < Thread.currentThread().getStackTrace().length; i++) {
                if (i - 3 > maxStack) {
                    break;
                }
                StackTraceElement element = Thread.currentThread().getStackTrace()[i];
                builder.append(element.getFileName() + ":" + element.getMethodName() + ":" + element.getLineNumber());
                builder.append("\n");

                if (TextUtils.isEmpty(tag)) {
                    tag = element.getFileName();
                }
            }
            Log.d(tag, builder.toString());
        }
    }

    /**
     * Uses the given tag as is, skips the stack lookup and drops null messages.
     */
    public static void debug(String tag, String msg){
        if (isDebugEnabled() && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg){
        if (isDebugEnabled() && msg != null) {
            Log.e(tag, msg);
        }
    }
}
