/*
 * Shared buffer of session records between page tracking and reporting. Producers add copies, and
 * SessionUtils.getSessionInfo takes everything out in one drain, so each record is handed over
 * once.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.session.SessionRecord;

/**
 * Collects session records until the next report takes them (SessionUtils.getSessionInfo). At
 * most MAX_PENDING are kept; the oldest are dropped first.
 */
public final class Analytics {

    public static final int MAX_PENDING = 200;

    private static final LinkedList<SessionRecord> PENDING = new LinkedList<>();

    private Analytics() {
    }

    /** Keeps a copy of the record, so later changes by the caller do not alter it. */
    public static void trackSession(SessionRecord record) {
        if (record == null) {
            return;
        }
        synchronized (PENDING) {
            // clone is shallow, but every field of SessionRecord is a primitive or a String, so
            // the copy cannot change when the caller edits its record.
            PENDING.add((SessionRecord) record.clone());
            // With MAX_PENDING 200, the 201st add drops the oldest record and keeps the newest
            // 200.
            while (PENDING.size() > MAX_PENDING) {
                PENDING.removeFirst();
            }
        }
    }

    /** Returns the records collected so far and forgets them. */
    public static List<SessionRecord> drainSessions() {
        synchronized (PENDING) {
            // Copying and clearing under the same lock means a record added concurrently lands
            // either in this batch or the next, never in both.
            List<SessionRecord> records = new ArrayList<>(PENDING);
            PENDING.clear();
            return records;
        }
    }
}
