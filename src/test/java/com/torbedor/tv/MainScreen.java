/*
 * Helpers for app tests: startAgreed resets new-user state, starts the app to MainFragment and
 * agrees to the privacy dialog if one is shown. await runs the main looper until a condition
 * holds. sensorEvents and find read tracker events out of the requests the StandInServer logged.
 */
package com.torbedor.tv;

import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.tencent.mmkv.MMKV;
import com.torbedor.tv.fragment.MainFragment;
import com.torbedor.tv.newusertask.NewUserTaskManager;
import com.torbedor.utils.ActivityStack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import standin.StandInServer;

/** Test helpers: the app started to its main screen, and what reached the stand-in server. */
public final class MainScreen {

    private MainScreen() {
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // 400 rounds with 50 ms sleeps give about 20 s plus looper time. The condition is checked
        // after each idle, so tasks posted by the last round are counted.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** A start up to the main screen, the user agreeing to the privacy dialog. */
    public static ActivityController<MainActivity> startAgreed() throws Exception {
        // NewUserTaskManager.INSTANCE is a singleton, so its fields carry over between tests
        // unless reset here.
        NewUserTaskManager.INSTANCE.setHasShowed(false);
        NewUserTaskManager.INSTANCE.setResumeCount(0);
        NewUserTaskManager.INSTANCE.setToufangRequestStatus(-1);
        // a new user: no new-user dialog shown yet (the MMKV stand-in keeps its files for the process)
        MMKV.mmkvWithID(NewUserTaskManager.MMKV_CONFIG_NAME, 0).remove(NewUserTaskManager.TASK_NAME).commit();
        // The returned server is not kept. Callers reach the server through their own references.
        StandInServer.start();
        // Robolectric makes an application for each test, the app's one-shot start registers the
        // activity stack with the first only
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the first start in this process asks for consent; later ones find it given
        await("privacy dialog or main screen", () -> ShadowDialog.getLatestDialog() != null || main(controller) != null);
        // The dialog appears only on the first start in a process. When it shows, clicking agree
        // lets startup go on to the main screen.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.Id_privacy_agree).performClick();
        }
        // A MainFragment alone is not enough, because its view is created later.
        await("main screen", () -> main(controller) != null && main(controller).getView() != null);
        return controller;
    }

    /**
     * Returns the fragment in android.R.id.content, or null while something other than
     * MainFragment is there.
     */
    public static MainFragment main(ActivityController<MainActivity> controller) {
        Fragment f = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        return f instanceof MainFragment ? (MainFragment) f : null;
    }

    /** The tracker events the stand-in received since {@code since} (ms), oldest first. */
    public static List<JSONObject> sensorEvents(StandInServer server, long since) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (StandInServer.Request r : server.requests("/log-agent/sensorlog")) {
            byte[] zipped = Base64.decode(r.param("data_list"), Base64.DEFAULT);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(zipped))) {
                in.transferTo(text);
            }
            JSONArray events = new JSONArray(text.toString("UTF-8"));
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getLong("time") >= since) {
                    out.add(events.getJSONObject(i));
                }
            }
        }
        return out;
    }

    /** The properties of the first event named {@code event} among {@code events} whose property key is value, or null. */
    public static JSONObject find(List<JSONObject> events, String event, String key, String value) {
        for (JSONObject e : events) {
            JSONObject p = e.optJSONObject("properties");
            // With key null, any event of that name matches. With a key, value must not be null,
            // and a missing property reads as "" and does not match.
            if (event.equals(e.optString("event")) && p != null && (key == null || value.equals(p.optString(key)))) {
                return p;
            }
        }
        return null;
    }
}
