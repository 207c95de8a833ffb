/*
 * Tests how PpSdkConfig starts after privacy consent, using a StandInServer that refuses the
 * licence check, then what runs behind a granted check, and the check's fallbacks on errors. The
 * PAUSED looper mode means callbacks posted to the main looper run only when it is idled, so await
 * pumps it while polling. The init helper flattens the SDK's callback into a two-element array of
 * the prohibit flag as text and the message. The tests share static SDK state (PROHIBIT, stored
 * preferences, the server.url system property), which is why the fallback test restores it in its
 * finally block.
 */
package com.zalnera.sdk.pplibrary.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivaro.newstatistics.StatisticsTools;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.torbedor.tv.MainActivity;
import com.torbedor.tv.R;
import com.torbedor.utils.db.SPHelperTemp;
import com.zalnera.sdk.pplibrary.cnsa.SAAppHelper;
import com.zalnera.sdk.pplibrary.cnsa.SAStartAction;
import com.zalnera.sdk.pplibrary.initdata.WayPpiInfo;
import com.zalnera.sdk.pplibrary.initdata.WayPreference;
import com.zalnera.sdk.pplibrary.mobile.init.SDKMgrHelper;
import com.zalnera.sdk.pplibrary.sender.UrlValue;
import com.zalnera.sdk.pplibrary.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.PpSdkEndpoints;
import standin.StandInServer;

/**
 * The SDK's start after privacy consent: the PPI and the licence check (refused by the stand-in),
 * what stands behind the check when started directly, and the check's fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PpSdkConfigTest {

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each pass, fails once the deadline is past, idles the main
        // looper and then sleeps 20 ms, so results posted from worker threads get delivered; a
        // condition already true returns at once without idling.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Inits the SDK through its 7-argument overload and waits for its result. */
    private static String[] init(Application app) throws InterruptedException {
        // Null means no answer yet; the AtomicReference makes a value set on another thread
        // visible to the polling loop.
        AtomicReference<String[]> result = new AtomicReference<>();
        PpSdkConfig.init(app, "key", "secret", "1.0", "2.0", "3.0",
                (prohibit, msg) -> result.set(new String[]{String.valueOf(prohibit), msg}));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void agreeingRunsInitPpAndTheSdkStaysProhibited() throws Exception {
        StandInServer server = StandInServer.start();
        // Baseline counts, so the awaits below react only to new requests and index check
        // addresses the first check request made after this point.
        int ppi = server.requests("/public/ppi").size();
        int check = server.requests("/coapi-web/api/http/sopRequest").size();
        SPHelperTemp.getInstance().setBoolean("net_warn_key", false); // a first start, whatever ran before
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the privacy dialog posted during setup appear before getLatestDialog is asked for
        // it.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_privacy_agree).performClick();
        Application app = RuntimeEnvironment.getApplication();
        await(() -> server.requests("/public/ppi").size() > ppi && server.requests("/coapi-web/api/http/sopRequest").size() > check);
        // The PPI counts as stored only when the in-memory cache equals the value in preferences,
        // so both writes have happened.
        await(() -> WayPpiInfo.getCachePpi() != null && WayPpiInfo.getCachePpi().equals(WayPreference.getPpi(app)));

        StandInServer.Request request = server.requests("/coapi-web/api/http/sopRequest").get(check);
        assertEquals("POST", request.method);
        assertFalse(request.param("appKey").isEmpty());
        // The server refused the licence, so the SDK stays prohibited after consent.
        assertTrue(PpSdkConfig.getProhibit());
        // The network receiver is registered for the system broadcasts.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .contains(PpSdkConfig.sNetworkReceiver));

        String[] result = init(app);
        assertEquals("true", result[0]);
        assertEquals("app key not licensed", result[1]);
        // The refusal is persisted too: the fallback test pairs putChannel(true) with a cached
        // refusal.
        assertTrue(WayPreference.getChannle(app));
    }

    @Test
    public void behindTheCheckStatisticsAndThePlayerSdkStart() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Runs the refused check first so the SDK's config is loaded; its answer is ignored here.
        init(app);
        // Started directly, from where a granted check lets go (statistics start anew in this application).
        StatisticsTools.mStatisticsService = null;
        SAAppHelper.onCreate(app);
        SAStartAction.getInstance().onAppStart("0");
        // Passes whatever location strings PpSdkConfig holds after init.
        SDKMgrHelper.initBridge(app, PpSdkConfig.latitude_str, PpSdkConfig.longitude_str, PpSdkConfig.accuracy_str);

        // Non-null only because onCreate built the service again after the reset above.
        assertNotNull(StatisticsTools.mStatisticsService);
        assertFalse(DeviceUtils.getDeviceId().isEmpty());
        assertNotEquals("the Wi-Fi placeholder is no address", "02:00:00:00:00:00", DeviceUtils.getWiFiMac());
        assertTrue(SDKMgrHelper.sPlayerSDK.initialized());
        assertEquals(PlayerSDK.getmInstance(), SDKMgrHelper.sPlayerSDK);
    }

    @Test
    public void failedChecksFallBackToTheCachedAnswer() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Saved so the finally block can restore it after the no-network case changes it.
        String url = System.getProperty("server.url");
        try {
            // Server error, nothing cached: prohibited by default.
            server.on("/coapi-web/api/http/sopRequest", r -> new StandInServer.Reply(500, "text/plain", "down"));
            assertArrayEquals(new String[]{"true", "down"}, init(app));

            // Malformed JSON: a grant cached less than a day ago still holds, with its channel.
            WayPreference.putChannelCode(app, "cached");
            // False stands for a cached grant, the opposite of the refusal stored at 134.
            WayPreference.putChannel(app, false);
            server.on("/coapi-web/api/http/sopRequest", r -> new StandInServer.Reply(200, "application/json", "{\"response\":"));
            String[] result = init(app);
            assertEquals("false", result[0]);
            assertTrue(result[1].startsWith("malformed"));
            // The cached channel code is what the SDK takes into UrlValue.CHNNNEL when it falls
            // back.
            assertEquals("cached", UrlValue.CHNNNEL);

            // No network: a cached refusal stays.
            WayPreference.putChannel(app, true);
            // Loopback port 1, so the check fails to connect instead of getting any reply.
            System.setProperty("server.url", "http://127.0.0.1:1");
            assertEquals("true", init(app)[0]);
        } finally {
            System.setProperty("server.url", url);
            // Reinstalls the default routes that server.on replaced, and PROHIBIT goes back to
            // true because the malformed-JSON case left it false.
            PpSdkEndpoints.register(server);
            PpSdkConfig.PROHIBIT = true;
        }
    }
}
