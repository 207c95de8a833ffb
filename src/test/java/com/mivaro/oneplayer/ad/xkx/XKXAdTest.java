/*
 * Plays a URL through PlayerSDKBridge with position 300001 mapped to XKXAdManager.XKX_SDK in
 * AdEndpoints' static map. It checks three things: the XKX SDK wrapper was asked for that
 * position, no pre-roll view was shown, and the main video still started. tearDown destroys the
 * bridge and runs the paused main looper. It then puts back the static state the test changed: the
 * encryption flag and the position map.
 */
package com.mivaro.oneplayer.ad.xkx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.ad.AdTestHost;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.control.bridge.AbsAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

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

/** A pre-roll the VAST gives to the XKX ad SDK, as a host plays through PlayerSDKBridge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class XKXAdTest {

    /**
     * Held in a field so tearDown can destroy it even when an assertion fails part-way.
     */
    PlayerSDKBridge bridge;

    @After
    public void tearDown() {
        if (bridge != null) {
            bridge.destroy();
            // In PAUSED mode, work queued by destroy stays on the main looper until idled, so it
            // runs here before the statics are reset.
            ShadowLooper.idleMainLooper();
        }
        CommonEncryptionUtil.isEncrypt = true;
        // Empties the static map so the XKX mapping does not reach other tests in the same JVM.
        AdEndpoints.thirdPartyPositions.clear();
    }

    @Test
    public void aPreRollOfTheXkxSdkWithNoAdGoesOnToTheMainVideo() throws Exception {
        StandInServer server = StandInServer.start();
        CommonEncryptionUtil.isEncrypt = false;
        AdEndpoints.thirdPartyPositions.put("300001", XKXAdManager.XKX_SDK);
        // Every source is two minutes long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestHost.startSdk(activity, "uuid-xkx", false);

        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // host(true) is the host info with the pre-roll flag set, so a pre-roll is requested for
        // this play.
        PlayerParam param = new PlayerParam.Builder().setAppId("tv.host").playerType(1).outerInfoProvider(AdTestHost.host(true))
                .preAd(new AbsAdStatusCallback() {
                    @Override
                    public void onShowAdView(OutAdInfo info) {
                        events.add("pre:show");
                    }
                }).playingCallback(new AbsPlayingCallback() {
                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("main:started");
                    }
                }).build();
        bridge = new PlayerSDKBridge(container, param);
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = server.url() + "/media/episode.mp4";
        bridge.play(request);

        // The message includes the events so far, so a failure shows how far playback got.
        AdTestHost.await("main video " + events, () -> events.contains("main:started"));
        // The XKX wrapper must have been asked for position 300001, even though nothing was shown.
        assertTrue(XKXSdkWrapper.requested.contains("xkx-300001"));
        // With no ad from the XKX SDK, no pre-roll view appears and playback goes on to the main
        // video.
        assertFalse(events.contains("pre:show"));
    }
}
