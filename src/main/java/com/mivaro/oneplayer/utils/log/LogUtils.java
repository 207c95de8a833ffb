/*
 * Static logging helpers for the SDK. verbose, debug, info and warn write to the Android log only
 * when DEBUG is true and LOG_LEVEL reaches their threshold, and they tag each line with the class,
 * method and line of the code that called them. Both error overloads skip those checks and pass
 * the text to SdkLogManager, so errors go to its log file instead.
 */
package com.mivaro.oneplayer.utils.log;

import android.text.TextUtils;

/**
 * SDK日志
 */
public class LogUtils {

    /**
     * verbose needs a level of 2 or more; debug, info and warn need 1 or more.
     */
    public static int LOG_LEVEL = 1;

    public static final boolean DEBUG = false;
    public static final String TAG = "PlayerSDK ";

    /**
     * Index into the stack of a LogException made inside getTag: 0 is getTag, 1 is the LogUtils
     * method that called it, and 2 is that method's caller, which names the tag.
     */
    public static final int EXCEPTION_STACK_INDEX = 2;

    /**
     * Exists only to capture a stack trace; the private constructor keeps creation inside
     * LogUtils.
     */
    public static class LogException extends Exception {
        public static final long serialVersionUID = 1L;

        private LogException() {
            super();
        }
    }

    public static String getTag() {
        try {
            LogException ex = new LogException();
            if (ex.getStackTrace() != null && ex.getStackTrace().length > EXCEPTION_STACK_INDEX) {
                StackTraceElement stackTrace = ex.getStackTrace()[EXCEPTION_STACK_INDEX];
                String className = stackTrace.getClassName();
                int classNameStart = className.lastIndexOf(".");
                if (classNameStart > 0) {
                    className = className.substring(classNameStart + 1);
                }
                return TAG + className + "_" + stackTrace.getMethodName() + "_"
                        + stackTrace.getLineNumber();
            } else {
                return TAG + "***";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return TAG + "***";
        }
    }

    public static void verbose(String msg) {
        if (LOG_LEVEL >= 2 && DEBUG) {
            android.util.Log.v(getTag(), msg);
        }
    }

    public static void debug(String msg) {
        if (LOG_LEVEL >= 1 && DEBUG) {
            android.util.Log.d(getTag(), msg);
        }
    }

    public static void info(String msg) {
        if (LOG_LEVEL >= 1 && DEBUG) {
            android.util.Log.i(getTag(), msg);
        }
    }

    /**
     * The format call runs inside the check, so a bad format string can throw only while logging
     * is enabled.
     */
    public static void info(String msg, Object... args) {
        if (LOG_LEVEL >= 1 && DEBUG) {
            android.util.Log.i(getTag(), String.format(msg, args));
        }
    }

    public static void warn(String msg) {
        if (LOG_LEVEL >= 1 && DEBUG) {
            android.util.Log.w(getTag(), msg);
        }
    }

    public static void error(String msg) {
        // 2 is SdkLogManager.ACTION_LOGCAT, so the message is stored with the [LOGCAT_ERROR] tag.
        // Nothing is written until SdkLogManager.init has succeeded.
        SdkLogManager.getInstance().invokeMethod(2, msg);
    }

    public static void error(String msg, Throwable tr) {
        // The throwable is added by its toString, so only its type and message are kept, not its
        // stack.
        SdkLogManager.getInstance().invokeMethod(2, msg + ", throws: " + tr);
    }

    public static void printStackTrace(String str) {
        if (TextUtils.isEmpty(str)) {
        }
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        if (stackElements != null) {
            for (int i = 3; i < stackElements.length; i++) {
                if (i > 5) {
                    return;
                }
                String strElements = stackElements[i].toString();
            }
        }
    }

}
