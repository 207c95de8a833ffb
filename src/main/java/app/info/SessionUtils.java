/*
 * Identifies the app session of this process and packages the page records for one report.
 */
package app.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.analytics.Analytics;
import app.session.SessionRecord;

/**
 * The app session of this process: an id and start time, plus the page records collected since
 * the last report.
 */
public final class SessionUtils {

    /**
     * Both values are fixed once when the class loads. They hold for the whole process lifetime
     * and change only with a new process.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    public static final long SESSION_START = System.currentTimeMillis();

    private SessionUtils() {
    }

    /** Takes the pending page records out of Analytics; each record is reported once. */
    public static Map<String, Object> getSessionInfo() {
        List<Map<String, Object>> pages = new ArrayList<>();
        // Draining empties Analytics, so a report that fails after this call does not resend these
        // pages.
        for (SessionRecord record : Analytics.drainSessions()) {
            pages.add(record.toMap());
        }
        Map<String, Object> info = new HashMap<>();
        info.put("sessionId", SESSION_ID);
        info.put("sessionStart", SESSION_START);
        info.put("pages", pages);
        return info;
    }
}
