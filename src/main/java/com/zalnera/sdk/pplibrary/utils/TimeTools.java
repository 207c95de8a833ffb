/*
 * Timestamp helper for file names; at minute resolution, two calls in the same minute return the
 * same string.
 */
package com.zalnera.sdk.pplibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {

    /**
     * Current date to the minute, e.g. "202309131620"; used as a file name prefix.
     */
    public static String getDateByHm() {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date());
    }
}
