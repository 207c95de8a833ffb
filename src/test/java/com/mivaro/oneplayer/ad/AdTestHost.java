/*
 * Helpers shared by the ad tests. startSdk builds and initializes a PlayerSDK with the fixed host
 * app info. host returns an AbsAppInfoProvider that can enable no roll but the pre-roll. await
 * polls a condition while running the main looper, which paused-looper tests need before posted
 * work can happen.
 */
package com.mivaro.oneplayer.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.mivaro.oneplayer.commonutils.localconfig.AppInfo;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.control.bridge.model.UserModel;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Test helpers: the player SDK as the host app starts it, a host that allows the pre-roll alone, and a wait
 * on the main looper.
 */
public final class AdTestHost {

    private AdTestHost() {
    }

    /** The host app: id "tv.host", version 1.0. */
    public static AppInfo appInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId("tv.host");
        appInfo.setAppVerName("1.0");
        return appInfo;
    }

    /** A new player SDK of the host, started. */
    public static PlayerSDK startSdk(Activity activity, String uuid, boolean adPreload) {
        // Clears the static instance so the builder below starts from this call's settings rather
        // than from one left by an earlier test.
        PlayerSDK.mInstance = null;
        PlayerSDK sdk = new PlayerSDK.Builder(activity).setAppInfo(appInfo()).setUuid(uuid).setChannel("tvhost")
                .adPreloadEnable(adPreload).build();
        sdk.init();
        return sdk;
    }

    /** A host whose videos can play, with no carrier check, that allows no ad roll but the pre-roll (when asked). */
    public static AbsAppInfoProvider host(final boolean preAd) {
        return new AbsAppInfoProvider() {
            public boolean endAdEnable() { return false; }
            public ViewGroup getMidAdParent() { return null; }
            public boolean preAdEnable() { return preAd; }
            public boolean midAdEnable() { return false; }
            public boolean pauseAdEnable() { return false; }
            public boolean videoCanPlay() { return true; }
            public boolean skipTitlesAndTrailers() { return false; }
            public boolean disableCarrierCheck() { return true; }
            public UserModel getUserModel() { return null; }
            public Map<String, String> getSnsStatisticsMap() { return null; }
            public ViewGroup getPauseAdParent() { return null; }
        };
    }

    /** Runs the main looper until done holds (at most about ten seconds), then asserts it. */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        // 400 rounds of 25 ms sleep make up the ten seconds; the sleep lets background threads
        // move on between looper runs.
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Checks once more after the loop, so a condition met on the last round still passes and a
        // failure names what timed out.
        assertTrue(what, done.call());
    }
}
