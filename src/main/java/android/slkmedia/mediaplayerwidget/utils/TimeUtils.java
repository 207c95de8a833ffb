/*
 * Formats the current local time into two fixed patterns, one compact for file names and one with
 * milliseconds for log records.
 */
package android.slkmedia.mediaplayerwidget.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Now as yyyyMMddHHmmss, used in file names. */
    public static String getStringNowSecond() {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss.SSS, used as the log time of a record. */
    public static String getStringNowMilliSecond() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
