/*
 * Plays a URL through PlayerBridge with an AdContainer and AdListener attached. It checks the
 * exact order of ad and main-video events when StandInServer's VAST reply yields no playable ad.
 * playUntilTheContentStarts does the shared setup: it starts the SDK, stacks the player view and
 * the ad container in one root, records events from the listener and the playing callback in one
 * list, and waits for the main start. The first test maps position 300001 to gdt. The second
 * answers with a Wrapper only, on a device without an Android id. tearDown destroys the bridge and
 * puts back the shared ad endpoints.
 */
package com.zalnera.sdk.pplibrary.mobile.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.ad.AdTestHost;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.qq.e.comm.util.AdError;
import com.zalnera.sdk.pplibrary.common.PpSdkConfig;
import com.zalnera.sdk.pplibrary.mobile.ad.AdContainer;
import com.zalnera.sdk.pplibrary.mobile.ad.AdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdEndpoints;
import standin.StandInServer;

/** The host plays through PlayerBridge: the Tencent ad of the VAST's position has no ad, the content starts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerBridgeAdTest {

    /**
     * Kept in a field so that tearDown can destroy the bridge even when an assertion fails partway
     * through a test.
     */
    PlayerBridge bridge;

    @After
    public void tearDown() throws Exception {
        if (bridge != null) {
            bridge.destroy();
            // The looper runs after destroy so that work posted to the main thread during cleanup
            // finishes before the next test starts.
            ShadowLooper.idleMainLooper();
        }
        // thirdPartyPositions is a static map, so the gdt mapping is cleared here. Then
        // AdEndpoints are registered on the server from StandInServer.start() again.
        AdEndpoints.thirdPartyPositions.clear();
        AdEndpoints.register(StandInServer.start());
    }

    @Test
    public void theTencentAdHasNoAdAndTheContentStarts() throws Exception {
        StandInServer server = StandInServer.start();
        // Routing position 300001 to gdt is what makes the expected error name gdt-300001.
        AdEndpoints.thirdPartyPositions.put("300001", "gdt");
        // Every media source reports 120000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device has an Android id (the ad request sends it).
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The exact list text fixes the order: the ad error, then ad completion, and only then the
        // main start. No ad:init or ad:start may appear.
        AdContainer adContainer = playUntilTheContentStarts(server, activity, "[ad:error no ad for position gdt-300001, ad:completed, main:started]");
        // The container ends up GONE, so the failed ad leaves nothing over the player view.
        assertEquals(View.GONE, adContainer.getVisibility());
        // The first VAST request must carry pos=300001.
        assertEquals("300001", server.requests("/ikandelivery/vast/3.0draft").get(0).param("pos"));
    }

    @Test
    public void aDeviceWithoutAndroidIdAndAWrapperOnlyReplyStillStartTheContent() throws Exception {
        StandInServer server = StandInServer.start();
        // The reply holds only a Wrapper whose VASTAdTagURI points to the same path on this
        // server. The expected events show that the content still starts, with the error naming
        // position null.
        server.on("/vast/3.0draft", r -> new StandInServer.Reply(200, "text/xml", "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper>"
                + "<AdSystem>agency</AdSystem><VASTAdTagURI>" + server.url() + "/vast/3.0draft/?pos=1</VASTAdTagURI></Wrapper></Ad></VAST>"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Unlike the first test, no ANDROID_ID is put in Settings.Secure.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        playUntilTheContentStarts(server, activity, "[ad:error no ad for position null, ad:completed, main:started]");
    }

    private AdContainer playUntilTheContentStarts(StandInServer server, Activity activity, String expectedEvents) throws Exception {
        // The host starts the SDK first (the vendor's licence check refuses here, which play does not ask).
        PpSdkConfig.init(activity.getApplication(), "key", "secret", "0", "0", "0", null);
        AdTestHost.startSdk(activity, "uuid-bridge", false);

        // Synchronized because the ad listener and the playing callback may add events from other
        // threads while await reads the list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        FrameLayout root = new FrameLayout(activity);
        FrameLayout playerView = new FrameLayout(activity);
        AdContainer adContainer = new AdContainer(activity);
        // The ad container is added after the player view, so the FrameLayout draws it on top.
        root.addView(playerView);
        root.addView(adContainer);
        activity.setContentView(root);
        // Only onStartPlay is overridden, so main:started is the only event the playing callback
        // adds.
        PlayerParam param = new PlayerParam.Builder().setAppId("tv.host").playerType(1).outerInfoProvider(AdTestHost.host(false))
                .playingCallback(new AbsPlayingCallback() {
                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("main:started");
                    }
                }).build();
        bridge = PlayerInitialize.initialize(playerView, param);
        // The container and the listener are both set before playUrl, so the ad round that runs
        // before the content can use them.
        bridge.setAdContainer(adContainer);
        bridge.setAdListener(new AdListener() {
            public void onInit() { events.add("ad:init"); }
            public void onLoading(boolean loading) { }
            public void onStart() { events.add("ad:start"); }
            public void onCountdown(long countdown) { }
            public void onCompleted() { events.add("ad:completed"); }
            public void onError(AdError error) { events.add("ad:error " + error.getErrorMsg()); }
        });
        bridge.playUrl(server.url() + "/media/episode.mp4");

        // The event list is part of the await message, so a timeout shows how far the play got.
        AdTestHost.await("main video " + events, () -> events.contains("main:started"));
        assertEquals(expectedEvents, events.toString());
        return adContainer;
    }
}
