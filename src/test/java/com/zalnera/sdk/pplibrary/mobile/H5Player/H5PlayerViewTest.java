/*
 * Drives a PlayVideoView's page bridge from Java the way the page's script would, and checks which
 * callback scripts the app sends back. openPage builds and starts PlayerSDK, puts the view on
 * screen with a recording Page, and returns the JsBridge registered under "android". Page records
 * every script the app evaluates and runs none of them. await steps the paused main looper and
 * real time until the expected script shows up. One test plays a video id against StandInServer
 * and checks the play request, the query answers and the mid-roll round. The other checks that
 * malformed arguments throw NumberFormatException and leave the player state as it was.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.mivaro.oneplayer.commonutils.localconfig.AppInfo;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The H5 player view: the page drives the player through the "android" bridge and hears its events. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class H5PlayerViewTest {

    /**
     * Polls up to 400 times. Each round runs main-looper tasks due within the next 25 ms, then
     * sleeps 25 ms so background threads can post their results. That bounds the wait at about 10
     * s of looper time plus 10 s of real time. The last assertTrue calls done once more, so a
     * condition that turns true on the final round still passes.
     */
    static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(what, done.call());
    }

    /** The page: keeps the scripts the app runs in it. */
    static class Page extends WebView {
        /**
         * A copy-on-write list lets the test thread read the scripts inside await while other code
         * is appending to them.
         */
        final List<String> scripts = new CopyOnWriteArrayList<>();

        Page(Activity activity) {
            super(activity);
        }

        /**
         * The override only records the script. It never runs it and never calls resultCallback,
         * so the assertions work on exact script text.
         */
        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            scripts.add(script);
        }

        /**
         * Matches the whole script string, not a substring, so a callback counts only if it is
         * evaluated exactly as name(value).
         */
        boolean got(String script) {
            return scripts.contains(script);
        }
    }

    /**
     * Every test reaches the bridge through this method; the PlayerSDK it builds and starts is
     * read by the view and bridge created after it.
     */
    static JsBridge openPage(Activity activity, WebView page) {
        // The Android id is put in Settings.Secure before the SDK below is built and started.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Resets the static PlayerSDK.mInstance so that this test's build().init() does not keep
        // state from a test that ran earlier.
        PlayerSDK.mInstance = null;
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId("tv.host");
        appInfo.setAppVerName("1.0");
        new PlayerSDK.Builder(activity).setAppInfo(appInfo).setUuid("uuid-1").build().init();
        PlayVideoView view = new PlayVideoView(activity);
        activity.setContentView(view);
        view.setWenView(page);
        // The bridge is read back from the WebView shadow after setWenView. The cast fails if
        // another type was registered under android, and null comes back if nothing was.
        return (JsBridge) shadowOf(page).getJavascriptInterface("android");
    }

    @Test
    public void aJsPlayCallPlaysAndThePageHearsPrepared() throws Exception {
        StandInServer server = StandInServer.start();
        // Request counts are taken as baselines so that later checks count only the requests this
        // test causes, even if the server logged earlier ones.
        int asked = server.requests("/ups-service/play").size();
        int midRolls = server.requests("/policy/v1.0/midroll").size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page(activity);
        JsBridge js = openPage(activity, page);
        // The JVM has no native player: the host picks the system one, whose media is any play URL's.
        js.playerBridgeH5.playerParam.getPlayerConfig().setPlayerType(1);
        // Every data source reports a 60000 ms duration and no preparation delay, so the system
        // player can prepare straight away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The stand-in cannot read the vendor-encrypted boxplay query (no private key here).
        boolean encrypt = CommonEncryptionUtil.isEncrypt;
        CommonEncryptionUtil.isEncrypt = false;
        try {
            // play takes a video id: the player SDK asks the play server for it and the page hears prepared
            js.play("1001");
            await("the page hears prepared", () -> page.got("onStatusChanged(3)"));
        } finally {
            // Restored in finally so that a failed await cannot leave the static flag off for
            // later tests.
            CommonEncryptionUtil.isEncrypt = encrypt;
        }
        // Exactly one play-server request follows the single play call.
        assertEquals(asked + 1, server.requests("/ups-service/play").size());
        // The player string is the failure message. rid must begin with the video id 1001 followed
        // by an underscore.
        assertTrue(js.playerBridgeH5.getPlayerStr(), js.playerBridgeH5.getPlayerStr().contains("rid=1001_"));
        // queries answer through the callback the page names
        js.getCurrentFt("onFt");
        js.isPlaying("onPlaying");
        // The expected arguments are read from playerBridgeH5 itself. The check is that the bridge
        // forwards its own values into the callback the page named, whatever those values are.
        await("answers", () -> page.got("onFt(" + js.playerBridgeH5.getCurrentFt() + ")")
                && page.got("onPlaying(" + js.playerBridgeH5.isPlaying() + ")"));
        // the mid-roll policy puts its point at 10 s, so its ad loads at the play's start: the clock holds there
        // until the policy is in and the round has run, which ends without an ad player; then the play goes on
        await("the mid-roll is asked", () -> server.requests("/policy/v1.0/midroll").size() > midRolls);
        // Once the mid-roll policy has been requested, these 80 rounds run due main-looper work
        // with 25 ms sleeps in between. That gives background threads about 2 s to deliver the
        // policy and end the ad round. The 5 s clock jump that follows lets playback move on
        // before isPlaying is checked.
        for (int i = 0; i < 80; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(js.playerBridgeH5.isPlaying());
        js.getDuration("onDuration");
        // A query made after the ad round is still answered.
        await("the next call is answered", () -> page.got("onDuration(" + js.playerBridgeH5.getDuration() + ")"));
    }

    /** A bad argument from the page is refused (the WebView hands the exception to the page's script). */
    @Test
    public void badJsArguments() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page(activity);
        JsBridge js = openPage(activity, page);
        // The state is captured first so that the last assertion shows none of the bad calls
        // reached the player.
        int state = js.playerBridgeH5.getCurrentState();
        // Each call passes text that the bridge parses as a number. An empty string fails parsing
        // too, so changeFt("") throws like the other two.
        for (Runnable call : new Runnable[]{() -> js.vodSeek("ten"), () -> js.changeFt(""), () -> js.setVolume("loud")}) {
            try {
                call.run();
                // fail throws AssertionError, which the NumberFormatException catch does not take,
                // so an accepted argument still fails the test.
                fail("accepted a bad argument");
            } catch (NumberFormatException expected) {
                // refused before reaching the player
            }
        }
        assertEquals(state, js.playerBridgeH5.getCurrentState());
        // a query without a callback name runs nothing in the page
        js.getDuration("");
        // Runs posted main-looper work so that a queued callback script would reach the page
        // before the empty check.
        ShadowLooper.idleMainLooper();
        assertTrue(page.scripts.toString(), page.scripts.isEmpty());
    }
}
