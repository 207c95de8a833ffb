/*
 * Checks ClockSync against a StandInServer that answers "/". A reply that cannot be read as a time
 * leaves inited false, and getTime stays on device seconds. A reply of seconds with a fraction
 * makes getTime follow the server. The finally block registers LibEndpoints again to undo the
 * server.on handlers.
 */
package com.mivaro.oneplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LibEndpoints;
import standin.StandInServer;

/** The server clock: offset taken from the time server, device clock until a sync succeeds. */
@RunWith(RobolectricTestRunner.class)
public class ClockSyncTest {

    /**
     * Sleeps in 20 ms steps while inited is true and no time is saved, for at most 10 s. It
     * returns at once if sync has given up or has stored a time.
     */
    static void awaitSync() throws InterruptedException {
        for (long end = System.nanoTime() + 10_000_000_000L; ClockSync.inited && ClockSync.savedTime == 0
                && System.nanoTime() < end; ) {
            Thread.sleep(20);
        }
    }

    @Test
    public void clockFollowsTheServerTimeAndFallsBackToTheDeviceClock() throws Exception {
        StandInServer server = StandInServer.start();
        // Both fields are static, so they are reset so that earlier tests cannot decide the
        // outcome.
        ClockSync.inited = false;
        ClockSync.savedTime = 0;
        try {
            server.on("/", r -> new StandInServer.Reply(200, "text/plain", "not a time"));
            ClockSync.initClock();
            awaitSync();
            assertFalse(ClockSync.inited);
            // Allows 5 s of slack between device seconds and getTime.
            assertEquals(System.currentTimeMillis() / 1000, ClockSync.getTime(), 5);

            long hourAhead = System.currentTimeMillis() / 1000 + 3600;
            // The reply is one hour ahead with a fractional part, so getTime should land about
            // 3600 s past the device clock.
            server.on("/", r -> new StandInServer.Reply(200, "text/plain", hourAhead + ".250"));
            ClockSync.initClock();
            awaitSync();
            assertTrue(ClockSync.inited);
            assertEquals(hourAhead, ClockSync.getTime(), 5);
        } finally {
            LibEndpoints.register(server);
        }
    }
}
