/*
 * Runs three independent checks. The first covers ModuleLoader's fallbacks for absent modules, the
 * second covers expiry and forced refresh in the LocalCacheManager singleton, and the third covers
 * WirelessAPDetector against the StandInServer.
 */
package com.zalnera.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnera.sdk.base.interfaces.impl.NoAdMonitor;
import com.zalnera.sdk.base.interfaces.impl.NoAdView;
import com.zalnera.sdk.base.interfaces.impl.NoPlaybackStatistic;
import com.zalnera.sdk.base.model.BaseLocalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The vendor's base utilities: module loading, the reply cache and the captive-portal probe. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void absentModulesFallBackToTheirEmptyStandIns() {
        assertTrue(ModuleLoader.loadAd(RuntimeEnvironment.getApplication()) instanceof NoAdView);
        assertTrue(ModuleLoader.loadAdMonitor() instanceof NoAdMonitor);
        assertTrue(ModuleLoader.loadStatistics() instanceof NoPlaybackStatistic);
        // Unlike the typed loaders, loading by name has no empty fallback and throws
        // DetectorException. If it returns instead, the test fails.
        try {
            ModuleLoader.load(ModuleLoader.PPTVDOWNLOADMANAGER);
            throw new AssertionError("loaded an absent module");
        } catch (DetectorException expected) {
        }
    }

    @Test
    public void cachedReplyIsServedUntilItExpiresOrIsRefreshed() {
        LocalCacheManager cache = LocalCacheManager.getInstance();
        BaseLocalModel reply = new BaseLocalModel();
        reply.setData("{\"v\":1}");
        // The expiry is an absolute time in milliseconds, here a minute ahead, so get still serves
        // the entry.
        reply.setExpire(System.currentTimeMillis() + 60_000);
        cache.add("http://h/live", reply);
        assertEquals("{\"v\":1}", cache.get("http://h/live").second);

        // After a forced refresh, get returns null while getLocalPair still returns the stored
        // data, which a caller can fall back to.
        cache.setForceReresh("http://h/live");
        assertNull(cache.get("http://h/live"));
        assertEquals("{\"v\":1}", cache.getLocalPair("http://h/live").second);
    }

    @Test
    public void probeSeesNoRedirectWhenTheTimeServerAnswers() throws Exception {
        StandInServer.start();
        // The server is started first so the probe has something to answer it. false means no
        // redirect was seen.
        assertFalse(WirelessAPDetector.detectWifiRedirect());
    }
}
