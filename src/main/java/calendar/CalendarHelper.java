/*
 * Manages reminder events through the system calendar provider. addEvent finds or creates a
 * calendar, inserts the event, then inserts an alert reminder tied to the new event id.
 * deleteEvent removes events by exact title. Every provider call sits inside a RuntimeException
 * catch, so a missing permission or absent provider comes back as -2 or 0, not as an exception.
 */
package calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.torbedor.tv.web.impl.calendarprovider.CalendarConfig;

import java.util.TimeZone;

/**
 * Writes and deletes reminder events through the Android calendar provider (needs READ/WRITE_CALENDAR).
 */
public final class CalendarHelper {

    /**
     * Account that owns the local calendar created when the device lists none; it is also sent as
     * the caller's account in that insert's URI.
     */
    private static final String ACCOUNT_NAME = "fengyi";
    private static final String CALENDAR_NAME = "fengyi";

    private CalendarHelper() {
    }

    /**
     * Adds the event with a reminder at its start; repeat is the number of daily occurrences.
     *
     * @return 0 added, -1 no calendar account, -2 the event was not written
     */
    public static int addEvent(Context context, CalendarConfig config) {
        try {
            long calendarId = obtainCalendarId(context);
            if (calendarId < 0) {
                return -1;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, config.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, config.getDescription());
            event.put(CalendarContract.Events.DTSTART, config.getStartTime());
            // A repeat of 0 or 1 gives a single event with an explicit end. For example, start
            // 9:00, end 9:30 and repeat 7 give DURATION "P1800S" and RRULE "FREQ=DAILY;COUNT=7";
            // an end before the start is clamped to "P0S".
            if (config.getRepeat() > 1) {
                // recurring events carry a duration instead of an end
                event.put(CalendarContract.Events.DURATION,
                        "P" + Math.max(0, (config.getEndTime() - config.getStartTime()) / 1000) + "S");
                event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + config.getRepeat());
            } else {
                event.put(CalendarContract.Events.DTEND, config.getEndTime());
            }
            // HAS_ALARM flags the event as having reminders; the reminder row itself is inserted
            // below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // DTSTART and DTEND are absolute milliseconds; the zone decides how the provider
            // expands the daily rule and shows the event.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            ContentResolver resolver = context.getContentResolver();
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return -2;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the URI the insert returned.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // Zero minutes places the alert at the event start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // A failed reminder insert still leaves the event just written in the calendar; only
            // the result becomes -2.
            if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                return -2;
            }
            return 0;
        } catch (RuntimeException e) {
            // no permission or no calendar provider
            return -2;
        }
    }

    /**
     * Deletes the events with this title; returns how many were deleted.
     */
    public static int deleteEvent(Context context, String title) {
        try {
            // Matches the title exactly across every calendar on the device, so all events with
            // that title are removed, not only ones this class added.
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // first calendar on the device, else a local one created for the app
    private static long obtainCalendarId(Context context) {
        // A null cursor is handled like an empty one, and both lead to creating a calendar.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts a new calendar row only from a caller acting as a sync adapter,
        // with the account name and type in the URI.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, calendar);
        // A failed insert yields -1, which addEvent reports as no calendar account.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
