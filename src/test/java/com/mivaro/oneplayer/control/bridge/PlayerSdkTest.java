/*
 * Tests PlayerSDK and PlayerSDKBridge as a host app drives them, against StandInServer and
 * Robolectric's shadow media player on a paused main looper. setUp clears the static SDK instance
 * and the settings poll state, so each test starts as a fresh process would. initSdk builds the
 * SDK with SCENE as well as the default scene. bridge builds a player whose callbacks append state
 * codes and event names to events, and error codes to errors. The tests cover the settings fetch
 * at init, the full play cycle through the bridge, the logo and programme-number overlays, an
 * unreachable URL, the prepare and first-frame watchdogs, and calls made before the SDK is ready.
 */
package com.mivaro.oneplayer.control.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.commonutils.battery.PowerMonitorHelper;
import com.mivaro.oneplayer.commonutils.battery.PowerUtil;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.AppInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.PrivateControl;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The player SDK as a host app drives it: PlayerSDK set-up, then PlayerSDKBridge playing a URL. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerSdkTest {

    /**
     * The extra scene given at init and set on every bridge; its settings are fetched alongside
     * the default scene's.
     */
    static final String SCENE = "drama.list";

    StandInServer server;
    Context ctx;
    /**
     * Callback entries in order: "state" plus the state number, and named events. Tests check
     * containment and, for seeks, order.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The what code of every ErrMsg passed to onError.
     */
    final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // A fresh host process: no SDK yet and no settings fetched.
        PlayerSDK.mInstance = null;
        // A zero last-fetch time and no handler, so init does not treat the settings as recently
        // fetched.
        SettingConfig.time_get_setting = 0;
        SettingConfig.settingHandler = null;
        ctx = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Leaves no SDK of this test's host behind for later tests in the JVM.
        PlayerSDK.mInstance = null;
        // sceneId is static and some tests switch it to SCENE. It is set back so settings getters
        // in later tests read the default scene.
        SettingConfig.sceneId = SettingConfig.defaultSceneId;
    }

    PlayerSDK initSdk() {
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId("tv.host");
        appInfo.setAppVerName("1.0");
        // setScenes gets a mutable list holding SCENE only; the default scene is still fetched, as
        // the first test checks.
        PlayerSDK sdk = new PlayerSDK.Builder(ctx).setAppInfo(appInfo).setUuid("uuid-1")
                .setScenes(new ArrayList<>(Arrays.asList(SCENE))).build();
        sdk.init();
        return sdk;
    }

    PlayerSDKBridge bridge(long prepareTimeout) {
        FrameLayout container = new FrameLayout(ctx);
        ((Activity) ctx).setContentView(container);
        // Tests pass -1 as the prepare time-out, except the watchdog test, which passes 300 ms.
        PlayerParam param = new PlayerParam.Builder().setAppId("tv.host").playerType(1).setScene(SCENE)
                .setPlayerPrepareTimeout(prepareTimeout).playingCallback(new AbsPlayingCallback() {
                    @Override
                    public void onStatusChanged(int state) {
                        // Recorded as, for example, state3, state4 and state5, which the play test
                        // looks for.
                        events.add("state" + state);
                    }

                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("started");
                    }

                    @Override
                    public void onFirstFramePrepare(int duration, com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams p) {
                        events.add("firstFrame");
                    }

                    @Override
                    public void onSeekComplete() {
                        events.add("seeked");
                    }

                    @Override
                    public void onCompletion(PlayCallBackInfo info) {
                        events.add("completed");
                    }

                    @Override
                    public void onError(ArrayList<ErrMsg> errMsgs) {
                        for (ErrMsg e : errMsgs) {
                            errors.add(e.what);
                        }
                    }
                }).build();
        return new PlayerSDKBridge(container, param);
    }

    static UrlPlayRequest url(String url) {
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = url;
        return request;
    }

    /** Waits for background work, letting the player's clock run 10 ms a step. */
    static void await(String what, Callable<Boolean> done) throws Exception {
        // At most 200 rounds: the looper clock moves 2 s in all, while about 5 s of real time
        // passes for background threads.
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(what, done.call());
    }

    @Test
    public void initFetchesEachSceneSettingsAndSetsUpTheSdk() throws Exception {
        // Baseline so settings requests from earlier tests are not counted.
        int before = server.requests("/oneplayer/setting/v1").size();
        PlayerSDK sdk = initSdk();
        assertTrue(sdk.initialized());

        // At least two new requests, one per scene.
        await("both scenes fetched", () -> server.requests("/oneplayer/setting/v1").size() >= before + 2);
        List<StandInServer.Request> fetched = server.requests("/oneplayer/setting/v1");
        List<String> scenes = new ArrayList<>();
        for (StandInServer.Request r : fetched.subList(before, fetched.size())) {
            scenes.add(r.param("sceneId"));
            // Every settings request carries the host's app id.
            assertEquals("tv.host", r.param("appid"));
        }
        assertTrue(scenes.toString(), scenes.containsAll(Arrays.asList(SCENE, SettingConfig.defaultSceneId)));
        // Each scene's answer lands in that scene's settings, read by the getters.
        SettingConfig.sceneId = SCENE;
        // The same getter gives 10000 under SCENE and 15000 under the default, so each answer was
        // stored under its own scene.
        await("scene settings saved", () -> SettingConfig.PlayInfo.getPlayReqTimeout(ctx) == 10000);
        SettingConfig.sceneId = SettingConfig.defaultSceneId;
        await("default settings saved", () -> SettingConfig.PlayInfo.getPlayReqTimeout(ctx) == 15000);
        // The poll is re-armed, the directories and the log file are set up.
        assertTrue(SettingConfig.settingHandler.hasMessages(SettingConfig.WHAT_GET_SETTING));
        assertNotNull(DirectoryManager.getPlayerLogDir(ctx));
        await("oneplayer.log written", () -> new File(DirectoryManager.getPlayerLogDir(ctx), "oneplayer.log").length() > 0);
    }

    @Test
    public void playingAUrlIsControlledThroughTheBridge() throws Exception {
        initSdk();
        String url = server.url() + "/media/episode1.mp4";
        // The host holds a two-minute video that, as on a device, reports its first rendered frame.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(120000, 0);
        // Rendering start 10 ms into playback is what produces the firstFrame event.
        media.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        PlayerSDKBridge bridge = bridge(-1);

        bridge.play(url(url));
        await("first frame", () -> events.contains("firstFrame"));
        // Both state3 and state4 must have been reported by the time of the first frame.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("state3", "state4", "started")));
        assertEquals(120000, bridge.getDuration());
        assertTrue(bridge.isPlaying());
        // Playing registers the power receiver and marks the power monitor as in play; stop undoes
        // both below.
        assertNotNull(PowerUtil.powerReciver);
        assertTrue(PowerMonitorHelper.getInstance(ctx).inPlay);

        bridge.pause();
        // Pause and resume change the state with no looper idling: 5 while paused, then back to 4.
        assertEquals(5, bridge.getCurrentState());
        bridge.resume();
        assertEquals(4, bridge.getCurrentState());
        assertTrue(events.toString(), events.contains("state5"));
        bridge.vodSeek(60000);
        await("seek complete", () -> events.contains("seeked"));
        // The position may pass 60000 because the clock keeps running during await.
        assertTrue(bridge.getCurrentPosition() >= 60000);
        bridge.stop();
        // 6 once stopped.
        assertEquals(6, bridge.getCurrentState());
        assertFalse(bridge.isPlaying());
        assertNull(PowerUtil.powerReciver);
        assertFalse(PowerMonitorHelper.getInstance(ctx).inPlay);

        // The same bridge plays the URL again after stop.
        bridge.play(url(url));
        await("started again", () -> bridge.getCurrentState() == 4);
        bridge.vodSeek(119000);
        // A second seeked entry, later than the first, shows this seek finished.
        await("seek to the end", () -> events.lastIndexOf("seeked") > events.indexOf("seeked"));
        // Five seconds of looper time carries playback from 119000 ms past the 120000 ms end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await("completion", () -> events.contains("completed"));
        // 7 after completion, with no error reported at any point in the test.
        assertEquals(7, bridge.getCurrentState());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /** The overlays a play reply asks for: its watermark logo (downloaded from its host) and programme number. */
    @Test
    public void aPlayReplyGivesTheLogoAndProgrammeNumber() throws Exception {
        initSdk();
        PlayerSDKBridge bridge = bridge(-1);
        // Reaches the control core through the bridge's controller, cast to PrivateControl.
        ControlCore core = ((PrivateControl) bridge.controller).mControlCore;
        BoxPlayInfo reply = new BoxPlayInfo();
        reply.data = new BoxPlayInfo.DataBean();
        reply.data.program = new BoxPlayInfo.DataBean.ProgramBean();
        reply.data.program.pn = "No.12";
        reply.data.program.logo = new BoxPlayInfo.DataBean.ProgramBean.LogoBean();
        // The logo entry's URL points at the server's logo path, with w=90 and h=30 in the query.
        reply.data.program.logo.width = "0.1";
        reply.data.program.logo.item = new ArrayList<>();
        BoxPlayInfo.DataBean.ProgramBean.LogoBean.ItemBean logo = new BoxPlayInfo.DataBean.ProgramBean.LogoBean.ItemBean();
        logo.url = server.url() + "/oneplayer/logo.png?w=90&h=30";
        reply.data.program.logo.item.add(logo);

        // What the play-reply listener does with it (PlayHelper's onBoxPlayResponse).
        PlayHelper.ppLogo(reply, core);
        ViewHelper.showPNoView(core, reply);
        // The logo is downloaded in the background, so the view appears only after awaiting.
        await("logo shown", () -> core.getContainerInfo().logoView != null);
        assertTrue(core.getContainerInfo().hasLogo);
        // The downloaded image is saved as pplogo.png in LOGO_DIR.
        assertTrue(new File(DirectoryManager.LOGO_DIR, "pplogo.png").length() > 0);
        assertEquals("No.12", core.getContainerInfo().pNoView.getText().toString());
    }

    @Test
    public void anUnreachableUrlEndsInOnError() throws Exception {
        initSdk();
        PlayerSDKBridge bridge = bridge(-1);
        // Nothing is expected to serve this loopback address and port, so the media never loads.
        bridge.play(url("http://127.0.0.1:9/none.mp4"));
        await("error", () -> !errors.isEmpty());
        // The first error code must be 88302, and the main video never starts.
        assertEquals(Integer.valueOf(88302), errors.get(0));
        assertFalse(events.contains("started"));
    }

    /** The prepare time-out, then the first-frame time-out (ErrMsg 90002). */
    @Test
    public void theWatchdogsFire() throws Exception {
        initSdk();
        String url = server.url() + "/media/slow.mp4";
        // The source takes a minute to prepare; the host allows 300 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 60000));
        PlayerSDKBridge bridge = bridge(300);
        final int[] timeouts = {0};
        ((PrivateControl) bridge.controller).mControlCore.mPlayerCallBacks.add(new IPlayerCallBack.SimpleIPlayerCallBack() {
            @Override
            public void onPrepareTimeout() {
                timeouts[0]++;
            }
        });
        bridge.play(url(url));
        // The pre-roll request comes first (it finds no ad), then the main video prepares.
        for (int i = 0; i < 200 && timeouts[0] == 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(timeouts[0] > 0);
        assertFalse(events.contains("started"));
        bridge.stop();

        // A source that never reports a rendered frame.
        String dark = server.url() + "/media/dark.mp4";
        // No prepare delay and no scheduled rendering start, so playback begins but no first frame
        // is ever reported.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dark), new ShadowMediaPlayer.MediaInfo(120000, 0));
        bridge.play(url(dark));
        await("started", () -> events.contains("started"));
        assertTrue(errors.isEmpty());
        // Advances the looper by the default video load time-out in one step; afterwards 90002
        // must be the only error.
        ShadowLooper.idleMainLooper(SettingConfig.Constant.DEFAULT_VIDEOLOADTIMEOUT, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(90002), errors);
    }

    /** The SDK not initialised, the settings server down, a missing request. */
    @Test
    public void errorPaths() throws Exception {
        // Not initialised: the bridge is inert.
        PlayerSDK sdk = new PlayerSDK.Builder(ctx).build();
        // Built with no app info or uuid, and init leaves it uninitialised.
        sdk.init();
        assertFalse(sdk.initialized());
        PlayerSDKBridge idle = bridge(-1);
        // With no initialised SDK the bridge has no controller. Each call below must return
        // without throwing, and the state reads -1.
        assertNull(idle.controller);
        idle.play(url(server.url() + "/media/episode1.mp4"));
        assertEquals(-1, idle.getCurrentState());
        idle.setStaticInfo(Collections.singletonMap("k", "v"));
        idle.getPlayUrlDirectly(url(server.url() + "/media/episode1.mp4"), null);

        // Settings server down: init still completes and the defaults stay.
        server.on("/oneplayer/setting/v1", r -> new StandInServer.Reply(503, "text/plain", "down"));
        try {
            // Reset as in setUp, so init fetches settings again and this time meets the 503.
            PlayerSDK.mInstance = null;
            SettingConfig.time_get_setting = 0;
            int before = server.requests("/oneplayer/setting/v1").size();
            assertTrue(initSdk().initialized());
            await("settings asked", () -> server.requests("/oneplayer/setting/v1").size() >= before + 2);
            // A short real wait after the requests, so that any late settings write would land
            // before the check.
            Thread.sleep(200);
            SettingConfig.sceneId = SCENE;
            // Under SCENE the getter still gives the default constant, not the 10000 a successful
            // answer gives.
            assertEquals(SettingConfig.Constant.DEFAULT_PLAYREQTIMEOUT, SettingConfig.PlayInfo.getPlayReqTimeout(ctx));
        } finally {
            // Re-registers the player endpoints on the server, replacing the 503 handler for the
            // rest of the test.
            standin.PlayerEndpoints.register(server);
        }
        // Bad request: nothing is played.
        PlayerSDKBridge bridge = bridge(-1);
        // A null request leaves bridge.request unset and the state at 0, unlike the -1 of a bridge
        // without a controller.
        bridge.play(null);
        assertNull(bridge.request);
        assertEquals(0, bridge.getCurrentState());

    }
}
