/*
 * Tests the new-user task from four sides. The first starts the main screen with consent and waits
 * for NewUserTaskManager's attribution status to become 1. After a pause and resume it expects one
 * task dialog whose amount comes from the server's reply, and a second resume asks nothing more.
 * The second drives canShow with records written straight into its MMKV store. The third taps the
 * dialog body with no mine plugin installed. The fourth makes the endpoint answer 500 and checks
 * that the view model keeps nothing. Tests that use the store first remove TASK_NAME, so they
 * begin with no record.
 */
package com.torbedor.tv.newusertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torbedor.tv.MainActivity;
import com.torbedor.tv.MainScreen;
import com.tencent.mmkv.MMKV;
import com.torbedor.tv.R;
import com.torbedor.tv.newusertask.vm.NewUserTaskVm;
import com.torbedor.utils.DATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppEndpoints;
import standin.StandInServer;

/** The new-user task dialog on the main screen, fetched from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewUserTaskTest {

    @Test
    public void resumingTheMainScreenShowsTheTaskOnce() throws Exception {
        StandInServer server = StandInServer.start();
        // Counted first, so that the checks below ask for exactly one new request whatever earlier
        // tests sent.
        int before = server.requests("/tv_welfare/pop/new_user_task").size();
        ActivityController<MainActivity> controller = MainScreen.startAgreed();
        // The dialog that was latest before the task (possibly null) is kept, so the wait below
        // can tell a new dialog from it.
        Dialog earlier = ShadowDialog.getLatestDialog();
        // the ad-attribution reply (stand-in: attributed) starts the task with a delay: the next resume shows it
        MainScreen.await("attribution", () -> NewUserTaskManager.INSTANCE.getToufangRequestStatus() == 1);
        // The pause and resume go through the activity lifecycle; the task is shown on the resume
        // that follows the attribution reply.
        controller.pause().resume();
        MainScreen.await("task dialog", () -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog() != null);
        Dialog task = ShadowDialog.getLatestDialog();
        assertEquals(before + 1, server.requests("/tv_welfare/pop/new_user_task").size());
        // The total comes from the server's reply as shown text.
        assertEquals("3.00", ((TextView) task.findViewById(R.id.new_user_total_money)).getText().toString());

        task.findViewById(R.id.new_user_task_close).performClick();
        assertFalse(task.isShowing());
        // A second resume with the dialog closed makes no new request and shows no new dialog; the
        // latest dialog is still the closed one.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("asked once", before + 1, server.requests("/tv_welfare/pop/new_user_task").size());
        assertTrue(ShadowDialog.getLatestDialog() == task);
    }

    @Test
    public void shownOnceADayForSevenDays() {
        MMKV store = MMKV.mmkvWithID(NewUserTaskManager.MMKV_CONFIG_NAME, 0);
        // With no record the first canShow is true. It also stores the show, because a second call
        // on the same day is false.
        store.remove(NewUserTaskManager.TASK_NAME).commit();
        assertTrue("first show", NewUserTaskManager.INSTANCE.canShow());
        assertFalse("same day", NewUserTaskManager.INSTANCE.canShow());
        long day = 24 * 3600 * 1000L;
        // Today's start comes from the same helper the manager uses, so the written records fall
        // on its day boundaries.
        long today = DATE.getFixedDayBegin();
        // Both records say the task was last shown yesterday; only the other day differs. Six days
        // back still allows a show, and seven days back does not.
        store.encode(NewUserTaskManager.TASK_NAME, new NewUserTaskInfo(today - day, today - 6 * day));
        assertTrue("sixth day after the first", NewUserTaskManager.INSTANCE.canShow());
        store.encode(NewUserTaskManager.TASK_NAME, new NewUserTaskInfo(today - day, today - 7 * day));
        assertFalse("seven days after the first", NewUserTaskManager.INSTANCE.canShow());
    }

    @Test
    public void bodyTapWithoutTheMinePluginClosesTheDialog() {
        MMKV.mmkvWithID(NewUserTaskManager.MMKV_CONFIG_NAME, 0).remove(NewUserTaskManager.TASK_NAME).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tracking callback returns false and records nothing; the view is shown straight on a
        // plain activity, without the main screen.
        new NewUserTaskView(activity, (trackable, event, params) -> false).show();
        Dialog task = ShadowDialog.getLatestDialog();
        // not logged in (no mine plug-in installed): the login it asks for is absent, the dialog still closes
        task.findViewById(R.id.new_user_task_bg).performClick();
        assertFalse(task.isShowing());
    }

    @Test
    public void serverErrorShowsNothing() throws Exception {
        StandInServer server = StandInServer.start();
        // The override makes every request to the endpoint fail with 500. The finally block
        // registers the usual endpoints again, so later tests get normal replies.
        server.on("/tv_welfare/pop/new_user_task", r -> new StandInServer.Reply(500, "text/plain", "down"));
        int before = server.requests("/tv_welfare/pop/new_user_task").size();
        try {
            NewUserTaskVm vm = new NewUserTaskVm();
            vm.getData();
            MainScreen.await("request", () -> server.requests("/tv_welfare/pop/new_user_task").size() > before);
            // A short real-time pause and then an idle let the failed reply's handling reach the
            // main thread before the two nulls are checked.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertNull(vm.getTaskShow().getValue());
            assertNull(vm.getNewUserTaskInfo());
        } finally {
            AppEndpoints.register(server);
        }
    }
}
