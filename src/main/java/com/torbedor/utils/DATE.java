/*
 * Computes local-calendar day boundaries in the default time zone: the start of today, and the
 * whole-day difference between two dates, both by zeroing the time-of-day fields.
 */
package com.torbedor.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers on the local calendar.
 */
public class DATE {

    /** Start (00:00:00.000) of today, in milliseconds. */
    public static long getFixedDayBegin() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Calendar days from start to end (negative when end is earlier). */
    public static int betweenDay(Date start, Date end) {
        // Both dates are moved to midnight first, so the time within a day does not matter, and
        // rounding absorbs a 23- or 25-hour day at a daylight-saving change. Example: 23:59 on the
        // 1st to 00:01 on the 3rd gives 2.
        return (int) Math.round((dayBegin(end) - dayBegin(start)) / (24.0 * 3600 * 1000));
    }

    private static long dayBegin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
