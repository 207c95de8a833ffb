/*
 * Checks that one event tracked on the second bottom tab reaches the StandInServer with the page's
 * properties and the tracker's common properties merged into it. The test starts the app with
 * consent given and switches the bottom tab to index 1. It waits until that tab's fragment is
 * resumed, then sends one event through TrackUtils with the fragment's mViewTrack. It then polls
 * the tracker events the server has recorded since the start time until the event shows up. Last,
 * it reads the clock offset that AppInitializer took from the server's reply.
 */
package com.torbedor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.base.FragmentBase;
import com.torbedor.tv.fragment.MainFragment;
import com.torbedor.tv.init.AppInitializer;
import com.torbedor.tv.util.TrackUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

/** Tracking: a page event goes through the page's track node and SensorTrack to the tracker's server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SensorTrackTest {

    @Test
    public void pageEventReachesTheServerWithPageAndSuperProperties() throws Exception {
        StandInServer server = StandInServer.start();
        // Passed to sensorEvents so that the search covers only events recorded after this test
        // began.
        long since = System.currentTimeMillis();
        MainFragment main = MainScreen.main(MainScreen.startAgreed());
        main.mBottomTabView.getChildAt(1).performClick();
        // The pager adapter creates the tab fragment after the click, so the cast and the read
        // below come only after the wait.
        MainScreen.await("theatre tab", () -> ((FragmentBase) main.mViewPagerAdapter.getFragment(1)).isResumed());
        FragmentBase theatre = (FragmentBase) main.mViewPagerAdapter.getFragment(1);

        TrackUtils.INSTANCE.track(theatre.mViewTrack, "click_banner_content", new JSONObject().put("content", "banner"));
        // sent by the tracker's own flush timer
        MainScreen.await("event on the server", () ->
                MainScreen.find(MainScreen.sensorEvents(server, since), "click_banner_content", null, null) != null);
        // The event is looked up again because the wait's lambda keeps no result.
        JSONObject p = MainScreen.find(MainScreen.sensorEvents(server, since), "click_banner_content", null, null);
        assertEquals("banner", p.getString("content"));
        assertEquals("blank", p.getString("page_type"));
        assertEquals("blank", p.getString("from_page_type"));
        assertEquals("element_click", p.getString("tracking_type"));
        assertEquals("fengyimovie_app", p.getString("$project"));
        assertFalse(p.getString("device_id").isEmpty());
        // the first response also set the server-clock offset from its Date header
        assertTrue(AppInitializer.INSTANCE.isFixTimeOffset());
        // The offset is compared to the local clock; the 5000 ms bound allows for the time between
        // the request and the reply.
        assertTrue(Math.abs(AppInitializer.INSTANCE.getFixTimeOffset()) < 5000);
    }
}
