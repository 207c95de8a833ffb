/*
 * Drives the player's ad rolls through PlayerSDKBridge as a host app would, with ad replies from
 * the server started by StandInServer and the handlers of AdEndpoints. Each test builds a bridge
 * whose host provider switches the rolls on through the preAd argument and the endAd field. Every
 * callback appends a "roll:event" string to a shared list, and the test plays the server's episode
 * URL. Time moves forward by idling the paused main looper and sleeping, so the SDK's timer
 * threads also run. Assertions read the event order, the ad containers' children and the server's
 * request log. setUp disables request encryption and fixes media durations; tearDown undoes both
 * and destroys the bridge.
 */
package com.mivaro.oneplayer.ad;

import static com.mivaro.oneplayer.ad.AdTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdService;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.control.bridge.AbsAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.UserModel;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.PrivateControl;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.AdEndpoints;
import standin.StandInServer;

/** The ad rolls of a playback as a host drives them through PlayerSDKBridge; ads from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerAdsTest {

    StandInServer server;
    Activity activity;
    FrameLayout midParent;
    FrameLayout pauseParent;
    PlayerSDKBridge bridge;
    /**
     * The host provider reads this on every call, so it must be set before playback starts.
     * Turning it on also turns the mid-roll off.
     */
    boolean endAd;
    /**
     * The order of entries matters: tests compare indexOf values to prove that one event came
     * before another.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Plain ad requests, so that the stand-in reads the position (the SDK's switch, on by default).
        CommonEncryptionUtil.isEncrypt = false;
        // The main video (on the server) lasts two minutes, an ad (a material the SDK downloaded) five seconds.
        final DataSource main = DataSource.toDataSource(server.url() + "/media/episode.mp4");
        // Every other data source, meaning a downloaded ad material, lasts 5000 ms. Both kinds
        // prepare with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(main) ? 120000 : 5000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AdTestHost.startSdk(activity, "uuid-ads", false).initialized());
    }

    @After
    public void tearDown() {
        // Destroying the bridge and then idling the looper lets the teardown work posted by
        // destroy run before the next test starts.
        if (bridge != null) {
            bridge.destroy();
            ShadowLooper.idleMainLooper();
        }
        CommonEncryptionUtil.isEncrypt = true;
        // Positions marked as having no ad would otherwise carry over into later tests.
        AdEndpoints.noAdPositions.clear();
    }

    /**
     * The click entry includes the URL and the stats entry includes the error code, so tests can
     * match whole strings such as "pre:click <url>" or "pre:stats <code>".
     */
    AbsAdStatusCallback adCallback(final String roll) {
        return new AbsAdStatusCallback() {
            @Override
            public void onShowAdView(OutAdInfo info) {
                events.add(roll + ":show");
            }

            @Override
            public void onCountDown(AdCountDownMsg msg) {
                events.add(roll + ":count");
            }

            @Override
            public void onClickAd(AdClickMsg msg) {
                events.add(roll + ":click " + msg.getUrl());
            }

            @Override
            public void onAdPlayerPrepared() {
                events.add(roll + ":ready");
            }

            @Override
            public void onStop() {
                events.add(roll + ":stop");
            }

            @Override
            public void onStatsEvent(AdStatsEvent event) {
                events.add(roll + ":stats " + event.getErrorCode());
            }
        };
    }

    /**
     * Each call replaces the activity's content with a new container holding midParent and
     * pauseParent. Tests then inspect those two containers' child counts to see whether an ad view
     * was attached.
     */
    PlayerSDKBridge bridge(final boolean preAd) {
        FrameLayout container = new FrameLayout(activity);
        midParent = new FrameLayout(activity);
        pauseParent = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(midParent);
        container.addView(pauseParent);
        AbsAppInfoProvider host = new AbsAppInfoProvider() {
            public boolean endAdEnable() { return endAd; }
            public ViewGroup getMidAdParent() { return midParent; }
            public boolean preAdEnable() { return preAd; }
            // The mid-roll is enabled only while the end-roll is off, so a test gets at most one
            // of the two.
            public boolean midAdEnable() { return !endAd; }
            public boolean pauseAdEnable() { return true; }
            public boolean videoCanPlay() { return true; }
            public boolean skipTitlesAndTrailers() { return false; }
            public boolean disableCarrierCheck() { return true; }
            public UserModel getUserModel() { return null; }
            public Map<String, String> getSnsStatisticsMap() { return null; }
            public ViewGroup getPauseAdParent() { return pauseParent; }
        };
        // The numbered ad types passed to the bridge in these tests are 1 with the pre-roll and 3
        // with the pause ad.
        PlayerParam param = new PlayerParam.Builder().setAppId("tv.host").playerType(1).outerInfoProvider(host)
                .preAd(adCallback("pre")).midAd(adCallback("mid")).pauseAd(adCallback("pause")).endAd(adCallback("end"))
                .playingCallback(new AbsPlayingCallback() {
                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("main:started");
                    }

                    @Override
                    public void onCompletion(PlayCallBackInfo info) {
                        events.add("main:completed");
                    }
                }).build();
        // Stored in the field so that tearDown destroys it even when the test fails partway.
        bridge = new PlayerSDKBridge(container, param);
        return bridge;
    }

    /** Plays a URL; with a video id, the core also gets the box-play answer of that video (two minutes, VOD). */
    void play(PlayerSDKBridge bridge, String videoId) {
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = server.url() + "/media/episode.mp4";
        bridge.play(request);
        // The video id set here is what the mid-roll policy request sends as sid, as
        // midRollPlaysAtItsPolicyTime checks.
        if (videoId != null) {
            BoxPlayInfo box = new BoxPlayInfo();
            box.setData(new BoxPlayInfo.DataBean());
            box.getData().program = new BoxPlayInfo.DataBean.ProgramBean();
            box.getData().program.vt = 3;
            box.getData().program.media = new BoxPlayInfo.DataBean.ProgramBean.MediaBean();
            // Given in seconds: 120 matches the 120000 ms main-video duration set in setUp.
            box.getData().program.media.duration = 120;
            core(bridge).setBoxPlayInfo(box);
            core(bridge).getPlayInfo().setVid(videoId);
        }
    }

    /**
     * Reaches the internal ControlCore by casting the bridge's controller. This works only while
     * that controller is a PrivateControl.
     */
    static ControlCore core(PlayerSDKBridge bridge) {
        return ((PrivateControl) bridge.controller).mControlCore;
    }

    /**
     * Plays on for a while. The players' clock moves at half the pace of real time, which the ad
     * timers (threads) count, so that each second of the video is seen by them.
     */
    static void playFor(int millis) throws Exception {
        // Each step advances 100 ms of looper time and sleeps 200 ms. For example, playFor(1500)
        // takes 15 steps, about 3 s of wall time. A length that is not a multiple of 100 rounds
        // up: 150 gives two steps, or 200 ms.
        for (int t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(200);
        }
    }

    /**
     * Builds a new list on every call, so a count taken before a test's actions can be compared
     * with one taken after.
     */
    List<StandInServer.Request> tracked(String pos, String event) {
        List<StandInServer.Request> out = new ArrayList<>();
        for (StandInServer.Request r : server.requests("/ad/track")) {
            if (pos.equals(r.param("pos")) && event.equals(r.param("event"))) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void preRollFromTheVastReplyCountsDownThenTheMainVideoStarts() throws Exception {
        PlayerSDKBridge bridge = bridge(true);
        play(bridge, null);
        await("pre-roll shown and counting " + events, () -> events.contains("pre:show") && events.contains("pre:count"));
        // The main video must not start while the pre-roll is still counting down.
        assertFalse(events.contains("main:started"));
        assertTrue(bridge.isAdPlaying(1));
        // Position 300001 is the pre-roll's position in these tests. Both tracking events must
        // reach /ad/track.
        await("impression and start reported", () -> !tracked("300001", "impression").isEmpty()
                && !tracked("300001", "start").isEmpty());
        bridge.performClickAd(1);
        // The click callback carries the ad's landing URL for that position.
        await("click", () -> events.contains("pre:click " + server.url() + "/ad/landing?pos=300001"));

        // Six steps of one second of looper time each run past the five-second ad duration set in
        // setUp.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(200);
        }
        await("main video after the ad " + events, () -> events.contains("main:started"));
        assertTrue(events.indexOf("pre:stop") < events.indexOf("main:started"));
        // The ad ran to its end, so its complete event was tracked.
        assertFalse(tracked("300001", "complete").isEmpty());
    }

    @Test
    public void anEmptyVastGoesStraightToTheMainVideo() throws Exception {
        // The pre-roll position now gets an empty VAST reply. tearDown clears this mark.
        AdEndpoints.noAdPositions.add("300001");
        // A baseline count, so only this test's VAST request is counted.
        int asked = server.requests("/vast/3.0draft/").size();
        play(bridge(true), null);
        await("main video", () -> events.contains("main:started"));
        // Exactly one more VAST request shows the empty reply was not retried.
        assertEquals(asked + 1, server.requests("/vast/3.0draft/").size());
        assertFalse(events.contains("pre:show"));
        assertTrue(events.toString(), events.contains("pre:stats player-ad-20087"));
    }

    @Test
    public void aRefusedVastRequestGoesToTheMainVideoWithItsReason() throws Exception {
        // VAST requests are answered with 500. The finally block re-registers the AdEndpoints
        // handlers so that later requests get normal replies.
        server.on("/vast/3.0draft/", r -> new StandInServer.Reply(500, "text/plain", "down"));
        try {
            play(bridge(true), null);
            await("main video", () -> events.contains("main:started"));
        } finally {
            AdEndpoints.register(server);
        }
        assertFalse(events.contains("pre:show"));
        // The failure reason is read from the AdSsaInfoManager singleton, not from the events
        // list.
        assertEquals(AdSsaInfo.AD_REQUEST_ERROR_REASON_CODE,
                AdSsaInfoManager.getAdSsaInfoManager().getAdSsaInfo().getAdRequestFailReason());
    }

    @Test
    public void midRollPlaysAtItsPolicyTime() throws Exception {
        PlayerSDKBridge bridge = bridge(false);
        play(bridge, "1001");
        await("main video", () -> events.contains("main:started"));
        await("policy of the video", () -> server.requests("/policy/v1.0/midroll").size() > 0);
        // The policy request carries the video id passed to play as its sid parameter.
        assertTrue(server.requests("/policy/v1.0/midroll").stream().anyMatch(r -> "1001".equals(r.param("sid"))));
        // Ten seconds before the policy time the ad is requested; it shows at the policy time.
        await("mid-roll loaded", () -> events.contains("mid:ready"));
        // Position 300008 is the mid-roll's position in these tests.
        assertTrue(server.requests("/vast/3.0draft/").stream().anyMatch(r -> "300008".equals(r.param("pos"))));
        // Stops 500 ms short of the policy time, so nothing should show yet. The next 1500 ms then
        // crosses that time by one second.
        playFor(AdEndpoints.MID_ROLL_TIME * 1000 - 500);
        assertFalse(events.toString(), events.contains("mid:show"));
        playFor(1500);
        await("mid-roll shown " + events, () -> events.contains("mid:show"));
        assertTrue(midParent.getChildCount() > 0);
        // The main video is paused while the mid-roll is on screen.
        assertFalse("the main video waits", core(bridge).getPlayerManager().isVideoPlaying());
    }

    @Test
    public void pausingShowsThePauseAd() throws Exception {
        // no mid-roll: one loading at the play's start would hold the pause ad back (ads never overlap)
        endAd = true;
        PlayerSDKBridge bridge = bridge(false);
        play(bridge, "1002");
        await("main video", () -> events.contains("main:started"));
        bridge.pause();
        await("pause ad shown " + events, () -> events.contains("pause:show"));
        assertTrue(pauseParent.getChildCount() > 0);
        // Type 3 is the pause ad in these bridge calls. Destroying it must empty its container.
        bridge.destroyAd(3);
        await("pause ad gone", () -> pauseParent.getChildCount() == 0);
        assertFalse(bridge.isAdPlaying(3));
    }

    @Test
    public void theHostStopsThePreRollThroughTheBridge() throws Exception {
        // A baseline for the complete events, used to show that a stopped ad adds none.
        int completes = tracked("300001", "complete").size();
        PlayerSDKBridge bridge = bridge(true);
        play(bridge, null);
        await("pre-roll shown", () -> events.contains("pre:show") && events.contains("pre:count"));
        bridge.setAdVolume(0.25f);
        // The volume change is applied through posted work, so the looper is idled before the flow
        // manager is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0.25f, core(bridge).getFlowManage().getAdVolume(), 0f);
        // The host's own click (type 4 asks the SDK to open the ad's click-through).
        bridge.onClickAdResult(false, 4);
        await("click", () -> events.contains("pre:click " + server.url() + "/ad/landing?pos=300001"));
        // Stopping the ad early moves on to the main video, and the ad's complete event must not
        // be tracked.
        bridge.stopAd(1);
        await("main video after the stopped ad " + events, () -> events.contains("main:started"));
        assertFalse(bridge.isAdPlaying(1));
        assertEquals(completes, tracked("300001", "complete").size());
    }

    @Test
    public void anAdThatNeverGetsReadyIsDroppedAtTheBlockTimeOut() throws Exception {
        // The ad video never gets ready.
        DataSource main = DataSource.toDataSource(server.url() + "/media/episode.mp4");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(main) ? 120000 : 5000, ds.equals(main) ? 0 : -1));
        // Baselines taken before playing, so the waits and the final check look only at this
        // test's requests.
        int materials = server.requests("/ad/media").size();
        int completes = tracked("300001", "complete").size();
        play(bridge(true), null);
        await("ad material fetched", () -> server.requests("/ad/media").size() > materials);
        // The single block time-out (five seconds by default) gives up the ad for the main video.
        int ms = 0;
        // Advances 250 ms of looper time per step, up to 8000 ms, and stops once the main video
        // starts. Afterwards ms holds the looper time that was advanced. For example, a start
        // during the step taken at 4750 leaves ms at 5000.
        for (; ms < 8000 && !events.contains("main:started"); ms += 250) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The main video must not start before 4500 ms, which is near the five-second time-out, so
        // an earlier fallback fails the test.
        assertTrue("not before the time-out: " + ms, ms >= 4500);
        await("main video after the time-out " + events, () -> events.contains("main:started"));
        // Giving up the ad is reported to the pre-roll callback as this stats code.
        assertTrue(events.contains("pre:stats player-ad-20092"));
        assertEquals(completes, tracked("300001", "complete").size());
    }

    @Test
    public void theEndRollPlaysBeforeTheVideoCompletes() throws Exception {
        endAd = true;
        PlayerSDKBridge bridge = bridge(false);
        play(bridge, "1003");
        await("main video", () -> events.contains("main:started"));
        // Seeks to 115 s, five seconds before the 120 s end, which is inside the ten-second window
        // before the end.
        bridge.vodSeek(115000);
        // Ten seconds before the end the ad is requested; it plays when the video ends, then the video completes.
        await("end-roll loaded " + events, () -> events.contains("end:ready"));
        // Position 300002 is the end-roll's position in these tests.
        assertTrue(server.requests("/vast/3.0draft/").stream().anyMatch(r -> "300002".equals(r.param("pos"))));
        assertFalse(events.contains("end:show"));
        // 6000 ms of player time from 115 s passes the 120 s end, where the end-roll should start.
        playFor(6000);
        await("end-roll shown " + events, () -> events.contains("end:show"));
        assertFalse(events.contains("main:completed"));
        // 11000 ms more covers the five-second ad and then the completion of the main video.
        playFor(11000);
        await("video completed after the ad " + events, () -> events.contains("main:completed"));
        assertTrue(events.indexOf("end:stop") < events.indexOf("main:completed"));
    }

    @Test
    public void anOnlineWrapperIsFetchedOnce() throws Exception {
        // An inline VAST reply whose MediaFile URL is the one the wrapper should resolve to.
        String wrapped = "<VAST version=\"3.0\"><Ad id=\"in\"><InLine><AdSystem>s</AdSystem><Impression>" + server.url()
                + "/ad/track?event=impression</Impression><Creatives><Creative><Linear><Duration>00:00:05</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">" + server.url()
                + "/ad/media?type=video/mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        server.on("/ad/wrapped-vast", r -> new StandInServer.Reply(200, "text/xml", wrapped));
        // The position's VAST reply is a wrapper whose VASTAdTagURI points at the endpoint serving
        // the inline reply above.
        server.on("/vast/3.0draft/", r -> new StandInServer.Reply(200, "text/xml", "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper>"
                + "<AdSystem>agency</AdSystem><VASTAdTagURI>" + server.url() + "/ad/wrapped-vast</VASTAdTagURI><Creatives><Creative>"
                + "<Linear><TrackingEvents/></Linear></Creative></Creatives></Wrapper></Ad></VAST>"));
        try {
            // Initialised directly because this test calls AdService without going through a
            // bridge.
            AdSsaInfoManager.getAdSsaInfoManager().init();
            List<VastAdInfo> ads = AdService.get(activity).getVastAdInfos("300001", new AdParam("300001", "w2", "", "", 0), null);
            // The message lists every server request, to help diagnose a failure. A null result
            // shows as -1 instead of throwing.
            assertEquals(String.valueOf(server.requests()), 1, ads == null ? -1 : ads.size());
            assertEquals(server.url() + "/ad/media?type=video/mp4", ads.get(0).currentMediaFile.getUrl());
            // The wrapped reply is fetched exactly once.
            assertEquals(1, server.requests("/ad/wrapped-vast").size());
        } finally {
            AdEndpoints.register(server);
        }
    }

    @Test
    public void aFailedMonitorUrlIsStoredAndResent() throws Exception {
        // Tracking requests are answered with 503, so the start monitor URL fails and is stored as
        // a file under the ad monitor path.
        server.on("/ad/track", r -> new StandInServer.Reply(503, "text/plain", "down"));
        File stored = new File(DirectoryManager.getAdMonitorPath());
        try {
            play(bridge(true), null);
            await("start tracking failed and stored", () -> !tracked("300001", "start").isEmpty()
                    && stored.listFiles() != null && stored.listFiles().length > 0);
        } finally {
            AdEndpoints.register(server);
        }
        // The network comes back: the stored monitor URLs are sent again and, once answered, forgotten.
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A connected Wi-Fi NetworkInfo is attached to the CONNECTIVITY_ACTION broadcast, as a
        // network change would deliver it.
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(intent);
        // At least two start requests means the failed first attempt plus the resend.
        await("resent", () -> tracked("300001", "start").size() >= 2);
        await("forgotten", () -> stored.listFiles().length == 0);
    }
}
