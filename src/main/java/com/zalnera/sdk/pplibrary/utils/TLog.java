/*
 * Wraps android.util.Log so that each message's tag carries the calling file, method and line.
 * Every public log method first captures a stack trace and passes it to getMethodNames, which
 * stores the caller's location in the static fields className, methodName and lineNumber.
 * generateTag then reads those fields through createLog to build the tag. Because the location
 * travels through shared static fields rather than arguments, getMethodNames must run immediately
 * before generateTag, and calls from several threads write the same three fields.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zalnera.sdk.pplibrary.common.SettingConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TLog {
    /**
     * Fixed prefix of every tag; generateTag places it before the bracketed caller location.
     */
    public static final String DEFAULT_TAG = "PpSdkConfig";
    /**
     * Holds the location from the last captured call. It is null, and lineNumber is 0, until the
     * first log call runs getMethodNames.
     */
    public static String className = null;
    public static String methodName = null;
    public static int lineNumber;

    public static void d(String msg) {
        // d, i, v and w reach logcat only with SettingConfig.debug or SettingConfig.logOpen set.
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.d(generateTag(null), msg);
        }
    }

    public static void i(String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(generateTag(null), msg);
        }
    }

    public static void v(String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(generateTag(null), msg);
        }
    }

    public static void w(String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(generateTag(null), msg);
        }
    }

    /**
     * Unlike d, i, v and w, every e variant logs without consulting SettingConfig. Passing null as
     * the Throwable logs only the message.
     */
    public static void e(String msg) {
        getMethodNames(new Throwable().getStackTrace());
        String tagnew = generateTag(null);
        Log.e(tagnew, msg, null);
    }

    public static void d(String tag, String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {

            getMethodNames(new Throwable().getStackTrace());
            Log.d(generateTag(tag), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(generateTag(tag), msg);
        }
    }

    public static void v(String tag, String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(generateTag(tag), msg);
        }
    }

    public static void w(String tag, String msg) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(generateTag(tag), msg);
        }
    }

    public static void e(String tag, String msg) {
        getMethodNames(new Throwable().getStackTrace());
        String tagnew = generateTag(tag);
        Log.e(tagnew, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.d(generateTag(tag), msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(generateTag(tag), msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(generateTag(tag), msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (SettingConfig.debug || SettingConfig.logOpen) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(generateTag(tag), msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        getMethodNames(new Throwable().getStackTrace());
        String tagnew = generateTag(tag);
        Log.e(tagnew, msg, tr);
    }

    /**
     * Index 0 of the trace is the TLog method that built the Throwable, so index 1 is the code
     * that called it. Calling this from a deeper helper would record the wrong frame.
     */
    public static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static String createLog(String log) {

        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        buffer.append(TextUtils.isEmpty(log) ? "" : log);
        buffer.append("--");
        buffer.append(className);
        buffer.append(":");
        buffer.append(methodName);
        buffer.append("+");
        buffer.append(lineNumber);
        buffer.append("]");

        return buffer.toString();
    }

    /**
     * The given tag only becomes part of the suffix, so logcat sees every tag starting with
     * "PpSdkConfig:", e.g. "PpSdkConfig:[Net--Main.java:onCreate+42]".
     */
    public static String generateTag(String tag) {
        return DEFAULT_TAG + ":" + createLog(tag);
    }

    /**
     * Formats epoch milliseconds with the pattern shown, in the device's default time zone. A new
     * formatter is built on each call.
     */
    public static String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(time));
    }
}
