/*
 * Writes each message to logcat under one tag and mirrors it to ApplogManager with a one-letter
 * level.
 */
package com.zalnera.sdk.base.utils;

import android.util.Log;

/**
 * Log of the union/streaming SDK: errors always go to logcat, debug and info only after
 * enableLog; once ApplogManager is initialised every logged line is also written to its file.
 */
public class LogUtils {
    public static final String TAG = "UnionSdk";
    /**
     * Public and static, so any code can switch on debug and info output; nothing here turns it
     * off again.
     */
    public static boolean sLogEnabled = false;

    public static void enableLog() {
        sLogEnabled = true;
    }

    public static void debug(String msg) {
        if (sLogEnabled) {
            Log.d(TAG, msg);
            ApplogManager.getInstance().write("D", msg);
        }
    }

    public static void info(String msg) {
        if (sLogEnabled) {
            Log.i(TAG, msg);
            ApplogManager.getInstance().write("I", msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
        ApplogManager.getInstance().write("E", msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
        // The file gets the stack trace appended after a space, because ApplogManager writes plain
        // text only.
        ApplogManager.getInstance().write("E", msg + " " + Log.getStackTraceString(tr));
    }
}
