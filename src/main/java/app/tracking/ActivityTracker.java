/*
 * Records per-activity view sessions through Application lifecycle callbacks, keeping all state in
 * static fields shared by every instance. A resume opens a session record and reports it with
 * duration -1. A pause reports a copy with the measured duration and clears the open record. Hash
 * codes stored on create make the first resume after creation flag 0 and later resumes flag 1, and
 * the last paused activity's name becomes the next session's referrer.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import java.util.HashMap;
import java.util.HashSet;

import app.analytics.Analytics;
import app.session.SessionRecord;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static SessionRecord currentSession = null;
    public static final HashSet<Integer> activityHashes = new HashSet<Integer>(8);
    public static String lastActivityName = null;
    public static long lastPausedTime = 0L;
    public static int startedCount = 0;
    public static SessionRecord pendingSession = null;

    static {
        new HashMap<>();
    }


    /**
     * Prefers pendingSession over currentSession, and returns null when neither is set.
     */
    public static SessionRecord currentSession() {
        if (pendingSession != null) {
            return pendingSession;
        } else if (currentSession != null) {
            return currentSession;
        } else {
            return null;
        }
    }

    /**
     * A non-empty fragment names the record activity:fragment, e.g. "Main" and "List" give
     * "Main:List". Duration -1 marks the record as open, and a null referrer becomes "". The
     * record is reported before it is returned.
     */
    public static SessionRecord createSession(final String activity, final String fragment, final long startTime,
                                              final String from) {
        SessionRecord session = new SessionRecord();
        if (!TextUtils.isEmpty(fragment)) {
            session.name = activity + ":" + fragment;
        } else {
            session.name = activity;
        }
        session.setStartTime(startTime);
        session.duration = -1;
        session.referrer = from != null ? from : "";
        Analytics.trackSession(session);
        return session;
    }

    public void startSession(final String adName, final int windowHashCode) {
        currentSession = createSession(adName, "", System.currentTimeMillis(), lastActivityName);
        // remove returns true only for a window hash still in the set, giving flag 0; any other
        // hash gives flag 1.
        currentSession.flag = activityHashes.remove(windowHashCode) ? 0 : 1;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle bundle) {
        activityHashes.add(activity.hashCode());
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        ++startedCount;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        long now = System.currentTimeMillis();
        currentSession = createSession(activity.getClass().getName(), "", now, lastActivityName);
        // Consuming the hash here means only the first resume after onActivityCreated gets flag 0.
        currentSession.flag = activityHashes.remove(activity.hashCode()) ? 0 : 1;
        if (!activity.isChild()) {
            Window window = activity.getWindow();
            if (window != null && window.getDecorView() != null) {
                window.getDecorView().hashCode();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentSession == null) {
            return;
        }
        // Saved before currentSession is cleared, so the next resumed activity records this one as
        // its referrer.
        lastActivityName = currentSession.name;
        long now = System.currentTimeMillis();
        lastPausedTime = now;
        // The clone is stamped with the pause time and reported as the closing event, while the
        // open record's startTime is still used for the duration.
        SessionRecord session = (SessionRecord) currentSession.clone();
        session.setStartTime(now);
        final long duration = now - currentSession.startTime;
        // An elapsed time of zero or less is reported as 1000 ms, e.g. start and pause in the same
        // millisecond; 2500 ms elapsed stays 2500.
        session.duration = duration <= 0L ? 1000L : duration;
        Analytics.trackSession(session);
        currentSession = null;
        if (activity != null) {
            activity.isChild();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Because of short-circuit evaluation, the count is decremented only while
        // lastActivityName is set. When it reaches zero or less, the referrer name and the pause
        // time are reset.
        if (lastActivityName != null && (--startedCount) <= 0) {
            lastActivityName = null;
            lastPausedTime = 0L;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the hash so an activity destroyed without a later resume leaves no entry in the
        // set.
        activityHashes.remove(activity.hashCode());
    }
}
