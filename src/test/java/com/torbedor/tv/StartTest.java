package com.torbedor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.torbedor.app.account.api.IAccountKt;
import com.umeng.commonsdk.UMConfigure;
import com.torbedor.tv.fragment.MainFragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;

/**
 * The app's first start: the privacy dialog, then the main screen, whichever the user answers.
 * The disagree case runs first, while the process has not registered a visitor yet.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /**
     * The server is started again without keeping its handle; callers that need the recorded
     * requests call start themselves. If no dialog shows or the content fragment is not a
     * MainFragment, an assertion fails.
     */
    private static MainFragment startAndAnswer(int buttonId) throws Exception {
        StandInServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.settle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("first start shows the privacy dialog", privacy);
        assertTrue(privacy.isShowing());
        privacy.findViewById(buttonId).performClick();
        StartApp.settleUntil(() -> controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content) != null, 30000);
        Fragment main = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue("the main screen is shown", main instanceof MainFragment);
        return (MainFragment) main;
    }

    @Test
    public void start1_disagreeRegistersTheVisitorAndEntersMain() throws Exception {
        StandInServer server = StandInServer.start();
        // Counted before the start, so the check below asks for exactly one new request rather
        // than an absolute number.
        int before = server.requests("/taiji_user/user/getVisitor").size();
        startAndAnswer(R.id.Id_privacy_disagree);
        // The wait ends once the account has a name, which happens after the registration reply
        // has been handled.
        StartApp.settleUntil(() -> !IAccountKt.account().getName().isEmpty(), 30000);
        List<StandInServer.Request> register = server.requests("/taiji_user/user/getVisitor");
        assertEquals(before + 1, register.size());
        // The last recorded registration is the one made by this start.
        StandInServer.Request request = register.get(register.size() - 1);
        assertEquals("POST", request.method);
        assertFalse(request.param("device_no").isEmpty());
        assertNotNull("requests carry the signature headers", request.headers.get("X-sig-sign"));
        assertFalse(IAccountKt.account().getName().isEmpty());
    }

    @Test
    public void start2_agreeEntersMainWithFourTabs() throws Exception {
        MainFragment main = startAndAnswer(R.id.Id_privacy_agree);
        ViewPager2 pager = main.requireView().findViewById(R.id.main_view_pager);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.requireView().findViewById(R.id.tab_bottom_container).getVisibility());
        // Umeng may finish initialising after the main screen appears, so the test waits up to 10
        // s before asserting.
        StartApp.settleUntil(UMConfigure::getInitStatus, 10000);
        assertTrue("Umeng has initialised after consent", UMConfigure.getInitStatus());
    }
}
