/*
 * Drives video-on-demand play through PlayerSDKBridge and StreamSdkManager under Robolectric with
 * a paused main looper, against a StandInServer started for each test. setUp saves the static
 * encryption flag, turns it off and marks ad position 300001 as having no ad. tearDown puts the
 * flag back and registers StreamingEndpoints on the server again, after tests that replace
 * /ups-service/play with server.on. Bridge results are awaited by idling the main looper in await.
 * StreamSdkManager results are taken from a BlockingQueue that listener callbacks fill, because
 * those callbacks may come from another thread.
 */
package com.mivaro.oneplayer.ppstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.ppstreaming.parser.BoxPlayParser;
import com.mivaro.oneplayer.ppstreaming.utils.UrlUtils;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.zalnera.sdk.carrieroperator.status.ConfirmContinueStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.zalnera.sdk.pplibrary.mobile.callback.SampleIAppInfoProvider;
import com.zalnera.sdk.pplibrary.mobile.init.SDKMgrHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AdEndpoints;
import standin.StandInServer;
import standin.StreamingEndpoints;

/**
 * Play links: a VOD request through the player bridge and StreamSdkManager's error paths, against
 * the stand-in's boxplay and streaming endpoints. The stand-in cannot read the vendor-encrypted
 * boxplay query (no private key here), so encryption is switched off as a build without it would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StreamingPlayTest {

    private StandInServer server;
    private Application app;
    /**
     * Holds CommonEncryptionUtil.isEncrypt as it was before the test, so tearDown can restore it.
     * The flag is static, so leaving it false would carry over into later tests in the same
     * process.
     */
    private boolean encrypt;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        encrypt = CommonEncryptionUtil.isEncrypt;
        // Switched off before any request is built, so the boxplay query reaches the server in
        // readable form.
        CommonEncryptionUtil.isEncrypt = false;
        AdEndpoints.noAdPositions.add("300001"); // no pre-roll: these tests are about the main video
    }

    @After
    public void tearDown() {
        CommonEncryptionUtil.isEncrypt = encrypt;
        StreamingEndpoints.register(server);
    }

    /**
     * Makes up to 200 rounds: it runs the main-looper tasks that are due, then sleeps 25 ms, so it
     * waits about 5 s plus looper time. With the looper paused, posted callbacks run only here.
     * The condition is checked once more at the end, so a timeout fails with the message what.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void vodPlaysTheBoxplayStreamAndChangeFtSwitchesToTheOther() throws Exception {
        // The device has the app installed with a version, and the media of any play URL.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Every data source reports a 60000 ms duration with no preparation delay, so whatever
        // play URL the bridge sets prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SDKMgrHelper.initBridge(app, null, null, null);
        // Both lists are CopyOnWriteArrayList because callbacks may add to them on another thread
        // while the test thread reads them.
        final List<ConfirmStatus> carrier = new CopyOnWriteArrayList<>();
        final List<String> urls = new CopyOnWriteArrayList<>();
        PlayerParam param = new PlayerParam.Builder().setAppId(SDKMgrHelper.APP_ID).setShowMUrl(false).playerType(1)
                .carrierCallBack(carrier::add)
                .playingCallback(new AbsPlayingCallback() {
                    @Override
                    public void onGotPlayerUrl(String playUrl, long startTime) {
                        urls.add(playUrl);
                    }
                }).build();
        final PlayerSDKBridge bridge = new PlayerSDKBridge(new FrameLayout(app), param);
        VodRequest request = new VodRequest();
        request.vid = "12345";
        request.ft = 1;
        bridge.play(request);

        // The URL is read only once the bridge reports STATE_PLAYING. Before that, getPlayerStr
        // may not hold the boxplay stream yet.
        await("the VOD plays", () -> bridge.getCurrentState() == Constant.PlayState.STATE_PLAYING);
        String first = bridge.getPlayerStr();
        // The play URL points at the server's record.m3u8, with rid built from vid and ft: vid
        // 12345 at ft 1 gives rid=12345_1.mp4.
        assertTrue(first, first.startsWith(server.url() + "/record.m3u8?") && first.contains("rid=12345_1.mp4"));
        // The URL handed to onGotPlayerUrl must be the same string the bridge is playing.
        assertEquals(first, urls.get(0));
        assertTrue("the carrier lets the play go on", carrier.get(0) instanceof ConfirmContinueStatus);

        // The wait below needs both the new ft and STATE_PLAYING, since the ft may change before
        // the other stream starts. For ft 2 the rid becomes 12345_2.mp4.
        bridge.changeFt(2);
        await("the other stream plays", () -> bridge.getCurrentFt() == 2
                && bridge.getCurrentState() == Constant.PlayState.STATE_PLAYING);
        assertTrue(bridge.getPlayerStr(), bridge.getPlayerStr().contains("rid=12345_2.mp4"));
    }

    /**
     * A new play on the same bridge plays the new vid: the second on the serial path (after its pre-roll request,
     * answered with no ad), the third on the parallel one.
     */
    @Test
    public void aNewPlayOnTheSameBridgePlaysTheNewVid() throws Exception {
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SDKMgrHelper.initBridge(app, null, null, null);
        // The parallel path plays only for a host whose provider lets the video play.
        final PlayerSDKBridge bridge = new PlayerSDKBridge(new FrameLayout(app), new PlayerParam.Builder()
                .setAppId(SDKMgrHelper.APP_ID).setShowMUrl(false).playerType(1).outerInfoProvider(new SampleIAppInfoProvider() {
                    @Override
                    public boolean preAdEnable() {
                        return true;
                    }
                }).build());
        // All three vids play in turn on one bridge, and each must play before the next starts.
        // The preference is set only before 5151, so 9090 and 4242 run with the stored setting and
        // 5151 runs with parallel ad requests on.
        for (final String vid : new String[] {"9090", "4242", "5151"}) {
            if (vid.equals("5151")) {
                PreferencesUtils.setPreferences(app, SettingConfig.Constant.getConfigFileName(),
                        SettingConfig.PlayProcess.SETTING_PLAYPROCESS_PARALLELIZEDPLAYADREQ, true);
            }
            VodRequest request = new VodRequest();
            request.vid = vid;
            request.ft = 1;
            bridge.play(request);
            // String.valueOf turns a null player string into "null", so the check does not throw
            // before the first URL is set.
            await(vid + " plays", () -> String.valueOf(bridge.getPlayerStr()).contains("rid=" + vid + "_1.mp4")
                    && bridge.getCurrentState() == Constant.PlayState.STATE_PLAYING);
        }
    }

    /**
     * Builds a VOD play link at ft 1 with lastFt -1 and a vvid derived from cid: cid "777" gives
     * vvid "vv-777". Callers add listeners and build.
     */
    private BuildPlayLinkItem.BuildPlayLinkBuilder vod(String cid) {
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = new BuildPlayLinkItem.BuildPlayLinkBuilder().setCtx(app).setFt(1)
                .setLastFt(-1).setBuildType(StreamSdkManager.BUILD_TYPE.VOD).setVvid("vv-" + cid);
        builder.setCid(cid);
        return builder;
    }

    /** Boxplay of cid through StreamSdkManager; the first answer of its listener. */
    private Object boxplay(String cid, long timeoutMs) throws InterruptedException {
        // Only onBoxPlaySuccess and onError add to the queue, so the first answer is either a
        // BoxPlayInfo or an ErrMsg. If nothing arrives within 10 s, poll returns null and the
        // caller's getWhat fails.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        BuildPlayLinkItem item = vod(cid).setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
                    @Override
                    public void onRequestFinished(long requestNum, long code) {
                    }

                    @Override
                    public void onBoxPlaySuccess(BoxPlayInfo boxPlay, long requestNum) {
                        answers.add(boxPlay);
                    }

                    @Override
                    public void onBoxPlayResponse(BoxPlayInfo boxPlay, long requestNum) {
                    }

                    @Override
                    public void onError(String vvid, ErrMsg errMsg, long requestNum) {
                        answers.add(errMsg);
                    }
                }).build();
        // System.nanoTime() serves as the request number. timeoutMs is the request's own limit,
        // separate from the 10 s poll.
        StreamSdkManager.getInstance().requestForBoxplay(item, System.nanoTime(), timeoutMs, 0);
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void boxplayErrorCodeMalformedReplyAndTimeOutReachTheListener() throws Exception {
        // For cid 777 the server answers with two bit streams, and the resource section names
        // 777_2.mp4.
        BoxPlayInfo ok = (BoxPlayInfo) boxplay("777", 5000);
        assertEquals(2, ok.getBitStreamList().size());
        assertTrue("the resource section goes on to the streaming SDK", ok.resourceJsonStr.contains("777_2.mp4"));

        assertEquals("the boxplay code, prefixed", 48404, ((ErrMsg) boxplay("no-such-video", 5000)).getWhat());

        // The body is cut off after "[1,", so it is not valid JSON.
        server.on("/ups-service/play", r -> new StandInServer.Reply(200, "application/json", "{\"code\":0,\"data\":[1,"));
        assertEquals("malformed reply", 91023, ((ErrMsg) boxplay("777", 5000)).getWhat());

        // The handler sleeps 1500 ms, which is longer than the 300 ms request limit, so the
        // listener gets the time-out error before any reply arrives.
        server.on("/ups-service/play", r -> {
            Thread.sleep(1500);
            return new StandInServer.Reply(200, "application/json", "{}");
        });
        assertEquals("time-out", 4221, ((ErrMsg) boxplay("777", 300)).getWhat());

        // Parsed directly, with no request: the reply has resourceInfo but no stream lists.
        BoxPlayInfo listless = BoxPlayParser.parseBoxPlayInfo("{\"data\":{\"respType\":1,\"program\":{\"media\":{\"resourceInfo\":{}}}}}");
        assertNull("a reply without its stream lists has no streams", listless.getFts());
        assertFalse(listless.getCanPlayVipQuality());
    }

    @Test
    public void nextStreamOfAClosedStreamReportsAnError() throws Exception {
        // Holds either the play URL string or an ErrMsg, whichever listener answers.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = vod("4242");
        builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {
            @Override
            public void onGettingPlayUrlSuccess(String playUrl, long serialNum, int ft, long duration) {
                answers.add(playUrl);
            }

            @Override
            public void onError(String vvid, ErrMsg errMsg) {
                answers.add(errMsg);
            }
        });
        BuildPlayLinkItem item = builder.setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
                    @Override
                    public void onRequestFinished(long requestNum, long code) {
                    }

                    @Override
                    public void onBoxPlaySuccess(BoxPlayInfo boxPlay, long requestNum) {
                    }

                    @Override
                    public void onBoxPlayResponse(BoxPlayInfo boxPlay, long requestNum) {
                    }

                    @Override
                    public void onError(String vvid, ErrMsg errMsg, long requestNum) {
                    }
                }).build();
        // Opens the stream at ft 1. The URL it reports carries ft=1 and playlink=4242.
        StreamSdkManager.getInstance().openStreaming(item, 1);
        String url = (String) answers.poll(10, TimeUnit.SECONDS);
        assertTrue(url, url.contains("ft=1") && url.contains("playlink=4242"));

        // The serial number taken from the URL identifies this stream, both for closing it and for
        // matching the /close request the server receives.
        final String serial = String.valueOf(UrlUtils.getSerialNum(url));
        StreamSdkManager.getInstance().closeStreamSDK(StreamSdkManager.BUILD_TYPE.VOD, "4242", UrlUtils.getSerialNum(url), false);
        // Waits until the server has logged a /close whose serialnum equals this stream's serial,
        // so the next request meets an already closed stream.
        await("the local connection is closed", () -> server.requests("/close").stream()
                .anyMatch(r -> serial.equals(r.param("serialnum"))));
        item.ft = 2;
        // Asks for ft 2 on the closed stream. The listener must answer with an ErrMsg, not a URL.
        StreamSdkManager.getInstance().getNextStreaming(item, 2);
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(answer), answer instanceof ErrMsg);
    }
}
