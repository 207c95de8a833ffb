/*
 * Opens the H5 page from three entry points with the main looper paused: a clickable span in the
 * privacy dialog that MainActivity shows, IWebProvider.startToH5, and the fragment the Router
 * returns for the provider's fragment path. Each test reads the Intent recorded on the shadow
 * application, launches it by hand, and checks the WebView shadow's last loaded URL and the header
 * views. With the paused looper, posted work runs only when a test idles the main looper.
 */
package com.torbedor.tv.web.impl.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.router.api.Router;
import com.torbedor.tv.MainActivity;
import com.torbedor.tv.R;
import com.torbedor.tv.init.URL;
import com.torbedor.tv.web.api.IWebProvider;
import com.torbedor.tv.web.impl.H5Pages;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/**
 * The H5 activity as the privacy dialog and the web provider open it, and the router's H5 fragment.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class H5PagesTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        H5Pages.onThisApplication();
    }

    /**
     * Runs the full create, start and resume setup from the captured Intent, then idles the looper
     * so work posted during setup has run before any assertion.
     */
    private static H5Activity launch(Intent intent) {
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void privacyDialogLinkOpensItsPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_on_tip);
        Spanned text = (Spanned) tip.getText();
        // Finds the span by where the link text starts. The range at to at + 1 covers its first
        // character, so the first span returned is the one over the link.
        int at = text.toString().indexOf("《隐私政策》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tip);

        // Under Robolectric, startActivity only records the Intent and creates no activity, so the
        // test takes the recorded Intent and launches it itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity page = launch(started);
        assertEquals(URL.INSTANCE.getURL_PRIVACY_AGREEMENT(), shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("《隐私政策》", page.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, page.header.getVisibility());
        assertTrue("the common parameters go in a cookie",
                CookieManager.getInstance().getCookie(URL.INSTANCE.getURL_PRIVACY_AGREEMENT()).contains("_zypps="));
    }

    @Test
    public void webProviderStartsTheH5ActivityWithPostData() {
        Robolectric.buildActivity(FragmentActivity.class).setup();
        IWebProvider provider = IWebProvider.insOrNull();
        provider.startToH5("https://h5.example/author/login", "login", true, null);
        assertNull("login pages never open", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The earlier call recorded nothing, so the next started Intent comes from this call.
        provider.startToH5("https://h5.example/form.html", "form", false, "a=1");
        H5Activity page = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("https://h5.example/form.html", page.getPageUrl());
        assertEquals("a=1", page.postData);
        assertEquals(View.GONE, page.header.getVisibility());
    }

    @Test
    public void h5FragmentLoadsItsUrlAndRetriesAfterAnError() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = Router.getInstance().getFragment(IWebProvider.FRAGMENT_PATH);
        Bundle args = new Bundle();
        args.putString("url", "https://h5.example/page.html");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its WebView exists and has loaded the
        // url argument before the next line runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        H5Fragment page = (H5Fragment) fragment;
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("https://h5.example/page.html", web.getLastLoadedUrl());
        // Calls navigateTo through callJavascriptObject with an empty JSON argument and expects
        // code 0 in the JSONObject that comes back.
        assertEquals(0, ((JSONObject) page.webView.callJavascriptObject("navigateTo", "{}", null)).getInt("code"));

        // Error -2 is WebViewClient.ERROR_HOST_LOOKUP. Reporting it before the page finishes
        // leaves the WebView invisible, as the next assertion checks.
        web.getWebViewClient().onReceivedError(page.webView, -2, "offline", "https://h5.example/page.html");
        web.getWebViewClient().onPageFinished(page.webView, "https://h5.example/page.html");
        assertEquals(View.INVISIBLE, page.webView.getVisibility());
        // Loading another URL changes the last loaded URL, so the loop below can end early only
        // once the retry has reloaded the page.
        page.webView.loadUrl("about:blank");
        TextView retry = findText(page.mRootView, "加载失败，点击重试");
        retry.performClick();
        // Polls at most 500 rounds of an idle followed by a 20 ms sleep, about 10 s in all, and
        // stops as soon as the page URL is the last one loaded.
        for (int i = 0; i < 500 && !"https://h5.example/page.html".equals(web.getLastLoadedUrl()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("the retry loads the page again", "https://h5.example/page.html", web.getLastLoadedUrl());
    }

    /**
     * Searches the view tree depth-first in child order and returns the first shown TextView whose
     * text equals the string, or null if there is none. isShown skips views that are hidden
     * themselves or sit inside a hidden parent.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
