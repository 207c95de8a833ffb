/*
 * Writes messages from the scheduled tasks to logcat at info level under one tag.
 */
package app.common;

import android.util.Log;

/**
 * Logcat trace of the scheduled tasks.
 */
public final class ExceptionLogger {

    public static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.i(TAG, String.valueOf(msg));
    }
}
