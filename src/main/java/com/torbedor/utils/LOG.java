/*
 * Sends every log call through one private method that builds the text, writes it to logcat and
 * hands it to an optional monitor. Debug and info lines reach logcat only after init(true), while
 * errors always do. The monitor, when one is set, gets every line regardless of the debug flag,
 * with any stack trace already appended.
 */
package com.torbedor.utils;

import android.util.Log;

/**
 * App logging: to logcat when debugging, and always to the log monitor when one is set.
 */
public class LOG {

    public enum LEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    public interface LogMonitor {
        void onLog(String tag, String msg, LEVEL level);
    }

    /**
     * Tag used by the one-argument shortcuts d, i and e.
     */
    private static final String TAG = "LOG";
    private static boolean sDebug;
    private static LogMonitor sMonitor;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static void setLogMonitor(LogMonitor monitor) {
        sMonitor = monitor;
    }

    public static void D(String tag, String msg) {
        log(LEVEL.DEBUG, tag, msg, null);
    }

    public static void I(String tag, String msg) {
        log(LEVEL.INFO, tag, msg, null);
    }

    public static void E(String tag, String msg) {
        log(LEVEL.ERROR, tag, msg, null);
    }

    public static void E(String tag, String msg, Throwable e) {
        log(LEVEL.ERROR, tag, msg, e);
    }

    public static void d(String msg) {
        D(TAG, msg);
    }

    public static void i(String msg) {
        I(TAG, msg);
    }

    public static void e(String msg) {
        E(TAG, msg);
    }

    public static void e(Throwable e) {
        // A null throwable gives a null message, which log turns into the text "null".
        E(TAG, e == null ? null : e.getMessage(), e);
    }

    private static void log(LEVEL level, String tag, String msg, Throwable e) {
        // Logcat and the monitor both get this same text: a null message becomes "null", and a
        // stack trace follows after a newline.
        String text = msg == null ? "null" : msg;
        if (e != null) {
            text = text + "\n" + Log.getStackTraceString(e);
        }
        if (sDebug || level == LEVEL.ERROR) {
            switch (level) {
                case DEBUG:
                    Log.d(tag, text);
                    break;
                case INFO:
                    Log.i(tag, text);
                    break;
                case ERROR:
                    Log.e(tag, text);
                    break;
                default:
                    // VERBOSE and WARN have no branch of their own and are written at verbose
                    // level; no method here passes them.
                    Log.v(tag, text);
                    break;
            }
        }
        // Read once into a local so a concurrent setLogMonitor(null) cannot clear it between the
        // check and the call.
        LogMonitor monitor = sMonitor;
        if (monitor != null) {
            try {
                monitor.onLog(tag, text, level);
            } catch (Throwable ignore) {
                // a failing monitor must not break the caller
            }
        }
    }
}
