/*
 * Scheduling helpers for the reminder: a local wall-clock time on the current day, and the
 * reminder's default state.
 */
package calendar;

import java.util.Calendar;

/**
 * Times for calendar reminders.
 */
public final class CalendarTime {

    private CalendarTime() {
    }

    /**
     * Today at hour:minute (local time), in milliseconds.
     */
    public static long todayAt(int hour, int minute) {
        // Keeps today's date in the default time zone, so todayAt(8, 0) called at 10:00 returns a
        // time two hours in the past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The sign-in reminder is off until the user turns it on (it needs the calendar permission).
     */
    public static boolean defaultEnabled() {
        return false;
    }
}
