/*
 * Registers an ActivityTracker on the application, drives one activity through resume and pause,
 * then reads the queued session records. The resume yields an open record with duration -1 and
 * flag 0, and the pause a second record for the same page with a positive duration.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import app.analytics.Analytics;
import app.session.SessionRecord;

/** Session tracking through the activity lifecycle callbacks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppTrackingTest {

    @Test
    public void resumeThenPauseGivesAnOpenAndATimedRecordOfThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker tracker = new ActivityTracker();
        app.registerActivityLifecycleCallbacks(tracker);
        try {
            // Clears records left by earlier tests so only this activity's two remain.
            Analytics.drainSessions();
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            // Moves the looper clock 3.5 seconds so time has passed between resume and pause.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
            controller.pause();

            List<SessionRecord> records = Analytics.drainSessions();
            assertEquals(2, records.size());
            SessionRecord open = records.get(0);
            SessionRecord closed = records.get(1);
            assertEquals(Activity.class.getName(), open.name);
            assertEquals(-1, open.duration);
            assertEquals(0, open.flag);
            assertEquals(open.name, closed.name);
            assertTrue(String.valueOf(closed.duration), closed.duration > 0);
        } finally {
            // Unregistering keeps the tracker from recording activities of later tests on the
            // shared application.
            app.unregisterActivityLifecycleCallbacks(tracker);
        }
    }
}
