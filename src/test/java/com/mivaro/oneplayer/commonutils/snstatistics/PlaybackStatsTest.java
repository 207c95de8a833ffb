/*
 * Checks that a playback through PlayerSDKBridge produces statistics records uploaded to /sa/log
 * on StandInServer, and DAC logs sent to /1.html. Each test first starts the server and
 * initialises statistics with a one-second send mode. It then counts the logs already received and
 * starts a fresh PlayerSDK and bridge on two-minute media that reports its first rendered frame 40
 * ms in. record reads only uploads after that count, matching the t parameter and then a key, and
 * optionally its value, in the biz JSON array. The second test makes /sa/log answer 503 for a
 * while, to show that refused records are later resent.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.oneplayer.commonutils.localconfig.AppInfo;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;
import com.mivaro.oneplayer.utils.sastatistic.sdk.InitParam;
import com.zalnera.sdk.pplibrary.mobile.callback.SampleIAppInfoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * A playback through PlayerSDKBridge: its statistics records reach the stand-in statistics server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackStatsTest {

    /**
     * Up to 400 rounds, each advancing the looper clock 25 ms and sleeping 25 ms: about 10 s of
     * play time in all. A last check then fails with the message naming what never happened.
     */
    static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            // the media plays on as time passes
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(what, done.call());
    }

    /** The first record of data type t (SDK DataType ordinal) uploaded from index from on that has key (and value). */
    static JSONObject record(StandInServer server, int from, int t, String key, String... value) throws Exception {
        List<StandInServer.Request> logs = server.requests("/sa/log");
        // Math.min keeps subList valid when the baseline exceeds the count, giving an empty range.
        for (StandInServer.Request r : logs.subList(Math.min(from, logs.size()), logs.size())) {
            // Uploads are filtered by their t parameter first; biz is then parsed as a JSON array
            // of records.
            if (String.valueOf(t).equals(r.param("t"))) {
                JSONArray biz = new JSONArray(r.param("biz"));
                for (int i = 0; i < biz.length(); i++) {
                    JSONObject item = biz.getJSONObject(i);
                    // With no value given, any record holding the key matches; otherwise its
                    // string value must equal value[0]. For example, record(server, back, 14,
                    // "ct", refused) finds the play record whose ct equals the refused one.
                    if (item.has(key) && (value.length == 0 || value[0].equals(item.getString(key)))) {
                        return item;
                    }
                }
            }
        }
        // Null means no match yet, so await keeps polling.
        return null;
    }

    static PlayerSDKBridge startPlayer(Activity activity, StandInServer server, String name) {
        // Cleared so each call starts from no SDK instance and builds its own.
        PlayerSDK.mInstance = null;
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId("tv.host");
        appInfo.setAppVerName("1.0");
        new PlayerSDK.Builder(activity).setAppInfo(appInfo).setUuid("uuid-1").build().init();
        String url = server.url() + "/media/" + name;
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(120000, 0);
        // the first video frame is rendered as playback starts
        media.scheduleInfoAtOffset(40, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Keyed by exactly the URL the test plays: server.url(), then /media/, then the name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PlayerSDKBridge bridge = new PlayerSDKBridge(container, new PlayerParam.Builder().setAppId("tv.host")
                .playerType(1).outerInfoProvider(new SampleIAppInfoProvider()).build());
        return bridge;
    }

    static void startStatistics() {
        InitParam param = new InitParam();
        param.setContext(RuntimeEnvironment.getApplication());
        param.setAppName("4b91a682");
        param.setPrdorsit(1);
        SaStatisticHelper.getSaStatisticWrapper().init(param);
        // Upload every second rather than every two minutes.
        StatisticsTools.setTimelySendMode(1);
    }

    @Test
    public void aPlaybackSendsItsPlayRecordToTheStatisticsServer() throws Exception {
        StandInServer server = StandInServer.start();
        startStatistics();
        // Baselines taken before playback, so uploads from earlier tests in the JVM are not
        // counted.
        int from = server.requests("/sa/log").size();
        int dac = server.requests("/1.html").size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerSDKBridge bridge = startPlayer(activity, server, "stats.mp4");
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = server.url() + "/media/stats.mp4";
        bridge.play(request);

        // The first frame starts the play record (DataType.PLAY, ordinal 14), sent under the SDK's
        // field names: isps play success, psts play status, pt watch time.
        await("play record uploaded", () -> record(server, from, 14, "isps") != null);
        // Read again after await, since await only passes or fails.
        JSONObject play = record(server, from, 14, "isps");
        assertEquals("1", play.getString("isps"));
        assertEquals("1", play.getString("psts"));
        assertTrue(play.toString(), play.has("pt"));
        // The ext object carries the SDK name under sdknm.
        assertEquals(SNStatisticsConstant.SDK_NAME, play.getJSONObject("ext").getString("sdknm"));
        // The bridge also keeps the start-play statistics.
        assertNotNull("the start record", bridge.getStartPlayStats());
        // play online (15) and heartbeat (22) records follow the playback
        await("online and heartbeat uploaded", () -> record(server, from, 15, "dgbc") != null
                && record(server, from, 22, "viewtp") != null);
        // and the DAC play logs go to the log server
        await("DAC logs sent", () -> server.requests("/1.html").size() > dac);
        bridge.stop();
    }

    /** Statistics server down: playback goes on, and the records kept are sent once it is back. */
    @Test
    public void statisticsServerDown() throws Exception {
        StandInServer server = StandInServer.start();
        startStatistics();
        int from = server.requests("/sa/log").size();
        // Every log upload is answered with 503 from here until the finally block restores 200, so
        // the play record is refused.
        server.on("/sa/log", r -> new StandInServer.Reply(503, "text/plain", "down"));
        PlayerSDKBridge bridge;
        String refused;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            bridge = startPlayer(activity, server, "down.mp4");
            UrlPlayRequest request = new UrlPlayRequest();
            request.url = server.url() + "/media/down.mp4";
            bridge.play(request);
            // A refused upload is still listed in server.requests, which is how its ct is read.
            await("play record refused", () -> record(server, from, 14, "isps") != null);
            refused = record(server, from, 14, "isps").getString("ct");
            // Playback goes on despite the failing uploads.
            assertTrue(bridge.isPlaying());
        } finally {
            // Restored in finally so the 503 handler never outlives the test, even on failure.
            server.on("/sa/log", r -> new StandInServer.Reply(200, "text/plain", "ok"));
        }
        // Baseline after the outage: only uploads from here on count as a resend.
        int back = server.requests("/sa/log").size();
        // the next record (the pause heartbeat) takes the kept ones along
        bridge.pause();
        // The play record is matched by its earlier ct, so it must be the same record and not a
        // new one.
        await("kept play record resent", () -> record(server, back, 14, "ct", refused) != null);
        bridge.stop();
    }
}
