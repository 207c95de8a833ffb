/*
 * Creates DemoFragment by class name through the activity's fragment factory and puts it in the
 * content container of a MainActivity started with consent. Buttons are looked up by their exact
 * text among the fragment root's direct children. The HTTP button must lead to a new toast and a
 * GET of / on the StandInServer. The image button must add one child to the content container. The
 * plugin button must start no activity.
 */
package com.torbedor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbedor.tv.MainActivity;
import com.torbedor.tv.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The dev menu, opened by class name through the app's fragment factory. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DemoFragmentTest {

    @Test
    public void opensByClassNameAndRunsItsButtons() throws Exception {
        StandInServer server = StandInServer.start();
        ActivityController<MainActivity> controller = MainScreen.startAgreed();
        MainActivity activity = controller.get();
        Fragment demo = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), DemoFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, demo).commitNow();
        ViewGroup menu = (ViewGroup) demo.requireView();

        // The count is taken before the click, so the wait looks for a toast that comes after it.
        int toasts = ShadowToast.shownToastCount();
        button(menu, "点击测试网络请求").performClick();
        MainScreen.await("HTTP test answered", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue("the stand-in was asked", server.requests().stream().anyMatch(r -> r.path.equals("/") && r.method.equals("GET")));

        int views = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
        button(menu, "点击加载网络图片").performClick();
        // This is checked right after the click with no looper idle, so the overlay must be added
        // during the click itself.
        assertEquals("image overlay added", views + 1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        // getNextStartedActivity takes one activity from the queue on each call, so this empty
        // loop drains it. The assertion below then sees only what the plugin button starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        button(menu, "点击进入插件页面").performClick();
        assertNull("plugin absent: nothing started", shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only direct children are searched. contentEquals compares the characters whatever
     * CharSequence type the view holds, and a missing button fails the test with an
     * AssertionError.
     */
    private static View button(ViewGroup menu, String text) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
