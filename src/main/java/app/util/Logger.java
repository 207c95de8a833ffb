/*
 * Writes error-level logcat lines; a null message is logged as the text "null".
 */
package app.util;

import android.util.Log;

/**
 * Logcat output of CommonUtils.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
