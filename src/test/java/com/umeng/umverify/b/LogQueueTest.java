/*
 * Feeds one queue instance through three rounds against the StandInServer. After each round it
 * waits, through MainScreen.await, until the server has counted the expected number of requests on
 * /umverify/log and queue.b_3 is false. Only then does it read the stored rows back through
 * com.umeng.umverify.a.b.
 */
package com.umeng.umverify.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbedor.tv.MainScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The U-Verify log queue: a queued log is stored, uploaded, and cleared once the server says "success". */
@RunWith(RobolectricTestRunner.class)
public class LogQueueTest {

    @Test
    public void queuedLogsAreUploadedAndClearedOnSuccess() throws Exception {
        StandInServer server = StandInServer.start();
        a.c = RuntimeEnvironment.getApplication();
        a queue = a.a_2.a();
        queue.a_4.add("first");
        queue.a();
        MainScreen.await("upload", () -> server.requests("/umverify/log").size() == 1 && !queue.b_3);
        assertEquals("first", new JSONObject(server.requests("/umverify/log").get(0).body).getJSONArray("logs").get(0));
        assertTrue("table cleared", com.umeng.umverify.a.b.a(a.c).c().isEmpty());

        // an empty log with nothing stored sends nothing, and the next log still goes
        queue.a_4.add("");
        queue.a();
        queue.a_4.add("after empty");
        queue.a();
        // A count of 2 shows that the empty log added no request of its own.
        MainScreen.await("upload after an empty log", () -> server.requests("/umverify/log").size() == 2 && !queue.b_3);

        // server refuses: the log stays stored and goes again with the next one
        server.on("/umverify/log", r -> new StandInServer.Reply(500, "text/plain", "down"));
        queue.a_4.add("second");
        queue.a();
        // The count still reaches 3 because the refused request arrives at the server. Only its
        // reply changes.
        MainScreen.await("failed upload", () -> server.requests("/umverify/log").size() == 3 && !queue.b_3);
        assertEquals(1, com.umeng.umverify.a.b.a(a.c).c().size());
    }
}
