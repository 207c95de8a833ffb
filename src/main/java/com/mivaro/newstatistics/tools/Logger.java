/*
 * Level-filtered logging helper that formats messages as "[tag]:msg " and writes errors to the
 * Android log under one fixed tag.
 */
package com.mivaro.newstatistics.tools;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Statistics_SA2";
    /**
     * The default threshold of 5 equals Log.WARN, so warn and error pass isLoggable while debug
     * and info do not.
     */
    public static int level = 4 + 1;

    public static void debug(final String tag, final String msg) {
        if (isLoggable(Log.DEBUG)) {
            formatMessage(tag, msg);
        }
    }

    public static void error(final String tag, final String msg, final Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, formatMessage(tag, msg), throwable);
        }
    }

    public static void setEnabled(final boolean enabled) {
        // Enabling drops the threshold to Log.VERBOSE, so every level passes. Disabling raises it
        // to Integer.MAX_VALUE, so none passes.
        level = enabled ? Log.VERBOSE : Integer.MAX_VALUE;
    }

    public static boolean isLoggable(final int level) {
        return Logger.level <= level;
    }

    public static void info(final String tag, final String msg) {
        if (isLoggable(Log.INFO)) {
            formatMessage(tag, msg);
        }
    }

    public static void warn(final String tag, final String msg) {
        if (isLoggable(Log.WARN)) {
            formatMessage(tag, msg);
        }
    }

    public static void logError(final String tag, final String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, formatMessage(tag, msg));
        }
    }

    public static String formatMessage(final String tag, final String msg) {
        return String.format("[%s]:%s ", tag, msg);
    }


}
