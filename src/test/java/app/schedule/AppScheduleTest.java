/*
 * Drives the scheduled tasks under a paused main looper, so posted work runs only when the test
 * idles or advances it. One test checks that the device id poll keeps retrying while ANDROID_ID is
 * empty and stores the id once it appears. The other checks that a report carrying config and
 * session JSON reaches the server.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import app.analytics.Analytics;
import app.config.AppConfig;
import app.session.SessionRecord;
import standin.StandInServer;

/** The scheduled tasks: the device id poll and the periodic report. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppScheduleTest {

    @Test
    public void executeAllPollsUntilTheDeviceIdIsThereAndSavesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // With ANDROID_ID empty the first poll finds nothing, so the store must stay empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        TaskManager.create(new Handler(Looper.getMainLooper()), app).executeAll();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppConfig.getDeviceIdStore().getDeviceId());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Advancing the looper clock 15 seconds lets the poll retry and pick up the id now set.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("a1b2c3d4", AppConfig.getDeviceIdStore().getDeviceId());
    }

    @Test
    public void reportTaskPostsConfigAndSessionsToTheReportServer() throws Exception {
        StandInServer server = StandInServer.start();
        // Counted first because the server keeps requests from earlier tests; seen.get(before) is
        // then the first new report.
        int before = server.requests("/app/report").size();
        Analytics.drainSessions();
        SessionRecord record = new SessionRecord();
        record.name = "Page";
        record.duration = 1500;
        Analytics.trackSession(record);

        ReportTask.start();
        List<StandInServer.Request> seen = server.requests("/app/report");
        // The report leaves on another thread, so the loop both advances the looper and sleeps in
        // real time, for at most ten seconds.
        for (long end = System.nanoTime() + 10_000_000_000L; seen.size() == before && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            seen = server.requests("/app/report");
        }
        assertTrue("no report reached the server", seen.size() > before);
        StandInServer.Request report = seen.get(before);
        assertTrue(new JSONObject(report.param("config")).has("did"));
        JSONArray pages = new JSONObject(report.param("session")).getJSONArray("pages");
        assertEquals("Page", pages.getJSONObject(0).getString("name"));
    }
}
