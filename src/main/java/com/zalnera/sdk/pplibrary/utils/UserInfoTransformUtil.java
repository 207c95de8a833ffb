/*
 * Turns the server's VIP validity value into a day-only string for UserInfo.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserInfoTransformUtil {

    /**
     * VIP expiry as stored in UserInfo.dateVIP: the day ("yyyy-MM-dd") of a "yyyy-MM-dd HH:mm:ss"
     * validdate; other forms are kept as sent, null becomes "".
     */
    public static String getValidDateResult(Context context, String validdate) {
        if (TextUtils.isEmpty(validdate)) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // A value with a time of day loses everything after the day, and a bare day fails to
            // parse and comes back unchanged. Parsing is lenient by default, so an out-of-range
            // field rolls over instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(in.parse(validdate));
        } catch (ParseException e) {
            return validdate;
        }
    }
}
