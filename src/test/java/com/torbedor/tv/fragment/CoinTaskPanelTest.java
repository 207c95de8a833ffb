/*
 * Gets the coin-task panel from the Router by COIN_TASK_PATH and adds it to a plain
 * FragmentActivity held in portrait. The test checks that the panel's web fragment is added, is
 * not hidden and has loaded a URL ending in the welfare-half page. It then checks two ways the
 * panel hides. A click on its root view hides it; the panel is shown again, and then a goTab call
 * with tab store, made from the page, hides it as well.
 */
package com.torbedor.tv.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.router.api.Router;
import com.torbedor.tv.web.api.IWebProvider;
import com.torbedor.tv.web.impl.H5Pages;
import com.torbedor.tv.web.impl.business.CoinTaskWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The coin-task panel as the router hands it out, over a portrait screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoinTaskPanelTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Runs in setUp so that every page the test builds comes after it.
        H5Pages.onThisApplication();
    }

    @Test
    public void panelShowsTheWelfarePageAndHidesOnOutsideTapOrPageStore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Fragment fragment = Router.getInstance().getFragment(IWebProvider.COIN_TASK_PATH);
        // commitNow runs the transaction right away; the idle that follows runs the work the
        // fragment posts when it is added.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // The test relies on the Router returning a CoinTaskBottomSheetDialog; any other type ends
        // in a ClassCastException.
        CoinTaskBottomSheetDialog panel = (CoinTaskBottomSheetDialog) fragment;
        CoinTaskWebView page = panel.getWebViewFragment();
        assertTrue(page.isAdded() && !page.isHidden());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/fe-app/fengyi/welfare-half.html"));

        panel.getRootView().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("an outside tap hides the panel", panel.isHidden());

        // Shown again with commitNow so that the second hide starts from a visible panel.
        host.getSupportFragmentManager().beginTransaction().show(panel).commitNow();
        assertFalse(panel.isHidden());
        // A null callback means the bridge is called without waiting for an answer.
        page.webView.callJavascriptObject("goTab", "{\"tab\":\"store\"}", null);
        ShadowLooper.idleMainLooper();
        assertTrue("the page's store tab hides the panel", panel.isHidden());
    }
}
