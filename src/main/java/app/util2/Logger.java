/*
 * Wraps logcat at info, warning and debug levels, using the shared tag for the first two;
 * String.valueOf turns a null message into "null".
 */
package app.util2;

import android.util.Log;

/**
 * Logcat output of the app.util2 helpers and the app.net requests.
 */
public final class Logger {

    public static final String TAG = "app";

    private Logger() {
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Passes the throwable so its stack trace is logged along with its text.
     */
    public static void logException(Throwable e) {
        Log.w(TAG, String.valueOf(e), e);
    }

    public static void traceTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
