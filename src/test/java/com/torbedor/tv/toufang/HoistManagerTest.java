/*
 * Tests the attribution lookup at INFO and the tracker events it reports. The first test starts
 * the main screen with consent and waits for the tracker events the server records. It expects a
 * success report with a numeric drama id, a fail report with a given error message, and a
 * cold-launch report. The second makes INFO answer 500 and checks that the single retry waits
 * until the looper clock has moved one second. The third empties the account name by reflection,
 * reports an event through the router, sees it queued in HoistManager's companion list, and then
 * sees it sent after getVisitorId.
 */
package com.torbedor.tv.toufang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torbedor.base.api.IToufangTrack;
import com.torbedor.router.api.Router;
import com.torbedor.tv.MainScreen;
import com.torbedor.tv.provider.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AppEndpoints;
import standin.StandInServer;

/** Ad attribution ("toufang"): the investment_info lookup from the main screen and its reports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HoistManagerTest {

    private static final String INFO = "/tv/client/power_up/investment_info";

    @Test
    public void mainScreenLooksUpTheAttributionAndReportsIt() throws Exception {
        StandInServer server = StandInServer.start();
        long since = System.currentTimeMillis();
        MainScreen.startAgreed();
        // attributed: the drama is opened through the player plugin, which is absent here
        MainScreen.await("attribution reports", () ->
                MainScreen.find(MainScreen.sensorEvents(server, since), "task_toufang_toufangstart", "err_msg", "投放数据返回不合规") != null);
        List<JSONObject> events = MainScreen.sensorEvents(server, since);
        JSONObject success = MainScreen.find(events, "task_toufang_toufangstart", "req_result", "success");
        assertNotNull("the attributed drama was about to open", success);
        // The drama id must be digits only.
        assertTrue(success.getString("yingshiju_id").matches("\\d+"));
        assertEquals("fail", MainScreen.find(events, "task_toufang_toufangstart", "err_msg", "投放数据返回不合规").getString("req_result"));
        assertNotNull("cold launch reported", MainScreen.find(events, "task_toufang_launch", "launch_type", "cold"));
    }

    @Test
    public void serverErrorIsRetriedAfterOneSecond() throws Exception {
        StandInServer server = StandInServer.start();
        server.on(INFO, r -> new StandInServer.Reply(500, "text/plain", "down"));
        int before = server.requests(INFO).size();
        try {
            new HoistManager().getDeliveryData();
            MainScreen.await("first request", () -> server.requests(INFO).size() == before + 1);
            // Real time passes and the looper is idled without moving its clock, so a retry posted
            // with a delay is still pending at the next assertion.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals("no retry before a second has passed", before + 1, server.requests(INFO).size());
            // Moving the looper clock by one second lets the delayed retry run; its request is
            // then awaited on the server.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            MainScreen.await("retry", () -> server.requests(INFO).size() == before + 2);
        } finally {
            // Registers the usual endpoints again so that the 500 override does not reach later
            // tests.
            AppEndpoints.register(server);
        }
    }

    @Test
    public void eventsWaitForTheAccountName() throws Exception {
        StandInServer server = StandInServer.start();
        long since = System.currentTimeMillis();
        MainScreen.startAgreed();
        MainScreen.await("visitor", () -> !Account.INSTANCE.getName().isEmpty());
        // Account's static field data is set to null so the name reads as empty while the event is
        // reported. It is restored in finally even if eventReport throws.
        Field data = Account.class.getDeclaredField("data");
        data.setAccessible(true);
        Object registered = data.get(null);
        data.set(null, null);
        try {
            // as a plugin reports it, through the route
            ((IToufangTrack) Router.getInstance().getProvider("/main/main/ToufangTrack"))
                    .eventReport("task_toufang_exit", "", "", "", "", "waiting", "");
        } finally {
            data.set(null, registered);
        }
        // The event just reported is the last entry of the queue, under the key eventName.
        JSONObject queued = HoistManager.Companion.getToufangEventList().get(HoistManager.Companion.getToufangEventList().size() - 1);
        assertEquals("task_toufang_exit", queued.getString("eventName"));

        // Once the name is back, getVisitorId leads to the queued event being sent, which the wait
        // looks for on the server.
        HoistManager.Companion.getVisitorId();
        MainScreen.await("queued event sent", () ->
                MainScreen.find(MainScreen.sensorEvents(server, since), "task_toufang_exit", "err_msg", "waiting") != null);
    }
}
