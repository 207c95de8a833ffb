/*
 * Opens H5Activity on PAGE and calls its web view's JavaScript bridge with a method name, a JSON
 * argument and a callback, as the page does. Some methods give a direct return value, such as
 * navigateTo, getOriginPageInfo, getSensorsData and openDrama. Others answer through
 * Observer2.complete, which Answers collects in order. setUp clears the default MMKV store, so
 * calendar flags and keys start unset in every test. The calendar permission is either granted
 * ahead on the application shadow or refused by delivering DENIED to PermissionRequest's fragment.
 * Tests that need the main screen first start MainActivity and agree to the privacy dialog.
 */
package com.torbedor.tv.web.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mmkv.MMKV;
import com.torbedor.drama.mine.api.IMine;
import com.torbedor.tv.MainActivity;
import com.torbedor.tv.R;
import com.torbedor.tv.fragment.MainFragment;
import com.torbedor.tv.web.impl.business.H5Activity;
import com.torbedor.tv.web.impl.business.WelfareFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import app.callback.Observer2;
import permission.PermissionRequest;
import standin.StandInServer;

/**
 * The H5 page's JavaScript bridge (H5JavascriptAction as H5Activity registers it on its BaseWebView),
 * called the way the page calls it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class H5JavascriptActionTest {

    /**
     * The URL is put in the url extra of every page this test opens.
     */
    private static final String PAGE = "https://h5.example/fe-app/fengyi/page.html";
    /**
     * Both calendar permissions are asked together; denyCalendar answers both with DENIED, in this
     * order.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /** The page's answers, in order. */
    static class Answers implements Observer2<Object> {
        /**
         * A blocking queue that any thread can fill; next() only polls it and never blocks.
         */
        final LinkedBlockingQueue<JSONObject> queue = new LinkedBlockingQueue<>();

        @Override public void onNext(Object o) { }
        @Override public void complete() { }
        @Override public void complete(Object o) {
            queue.add((JSONObject) o);
        }

        JSONObject next() throws InterruptedException {
            for (int i = 0; i < 100 && queue.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            return queue.poll();
        }
    }

    /**
     * Kept after openPage so that a test can pause the page's activity.
     */
    private ActivityController<H5Activity> controller;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        MMKV.defaultMMKV().clear().commit();
        H5Pages.onThisApplication();
    }

    private H5Activity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", PAGE);
        // setup runs create, start and resume; the idle runs the main-thread work the page posts
        // while loading.
        controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Returns the bridge's direct result, which is null for methods that answer only through the
     * callback.
     */
    private static Object call(Activity page, String method, String arg, Answers answers) {
        return ((H5Activity) page).webView.callJavascriptObject(method, arg, answers);
    }

    /** Grants the calendar permission; the device has one calendar. */
    private static void grantCalendar() {
        // Granted ahead, so the bridge's check passes and no request fragment is added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        // One calendar row with _ID 7; the setCalendar test checks that the inserted event carries
        // calendar id 7.
        calendars.setResults(new Object[][]{{7L}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
    }

    private static void denyCalendar(Activity page) {
        // The idle runs posted work first, so the request fragment is in place before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        android.app.Fragment request = page.getFragmentManager().findFragmentByTag(PermissionRequest.FRAGMENT_TAG);
        assertNotNull("the calendar permission is asked", request);
        request.onRequestPermissionsResult(PermissionRequest.REQUEST_CODE, CALENDAR,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void navigateToOpensAnotherH5Page() {
        H5Activity page = openPage();
        // The direct answer has code 0; with a null callback, no answer is expected through it.
        JSONObject answer = (JSONObject) call(page, "navigateTo", "{\"url\":\"https://h5.example/next.html?hideNav=true\"}", null);
        assertEquals(0, answer.optInt("code"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.example/next.html?hideNav=true", started.getStringExtra("url"));
        // hideNav=true in the target URL turns into a showHeader extra of false.
        assertFalse("hideNav hides the header", started.getBooleanExtra("showHeader", true));
    }

    @Test
    public void goBackWithoutHistoryFinishesThePage() {
        H5Activity page = openPage();
        // With no page history, goBack finishes the activity once the looper has run.
        call(page, "goBack", "{}", new Answers());
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void goTabWelfareShowsTheWelfareTabOfTheMainScreen() throws Exception {
        // A MainActivity with its main fragment must already exist, because the intent goTab
        // starts is delivered to it below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_privacy_agree).performClick();
        ShadowLooper.idleMainLooper();
        H5Activity page = openPage();
        call(page, "goTab", "{\"tab\":\"welfare\"}", null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started intent, so newIntent delivers it to the running main
        // activity by hand.
        main.newIntent(started);
        ShadowLooper.idleMainLooper();
        MainFragment mainFragment = (MainFragment) main.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ViewPager2 pager = mainFragment.requireView().findViewById(R.id.main_view_pager);
        // The welfare tab is at index 2 of the main pager.
        assertEquals(2, pager.getCurrentItem());
        Fragment welfare = mainFragment.mViewPagerAdapter.getFragment(2);
        assertTrue(welfare instanceof WelfareFragment);
        assertTrue(((WelfareFragment) welfare).originUrl.endsWith("/fe-app/fengyi/welfare-half.html"));
    }

    @Test
    public void registerLifeCycleCallsPageShowAndHide() {
        H5Activity page = openPage();
        // Registering loads onPageShow at once, since the page is showing; the pause then loads
        // onPageHide.
        call(page, "registerLifeCycle", "{\"params\":{\"lifeCycles\":[\"onPageShow\",\"onPageHide\"]}}", new Answers());
        assertEquals("javascript:onPageShow()", shadowOf(page.webView).getLastLoadedUrl());
        controller.pause();
        assertEquals("javascript:onPageHide()", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void setCalendarWritesTheEventAndGetCalendarReadsIt() throws Exception {
        grantCalendar();
        H5Activity page = openPage();
        Answers answers = new Answers();
        call(page, "getCalendar", "{}", answers);
        // Before any event is written, getCalendar answers false.
        assertFalse(answers.next().getBoolean("data"));
        call(page, "setCalendar", "{\"type\":\"new_user_login\",\"params\":{\"title\":\"签到\",\"description\":\"领金币\"}}", answers);
        JSONObject set = answers.next();
        assertEquals(0, set.getInt("code"));
        assertTrue(set.getBoolean("data"));
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        boolean written = false;
        // Every insert made through the content resolver is scanned; |= keeps the result true once
        // one insert matches the events URI, the title and calendar id 7.
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            written |= insert.getUri().equals(CalendarContract.Events.CONTENT_URI)
                    && "签到".equals(values.getAsString(CalendarContract.Events.TITLE))
                    && values.getAsLong(CalendarContract.Events.CALENDAR_ID) == 7L;
        }
        assertTrue("the event is in the calendar provider", written);
        call(page, "getCalendar", "{}", answers);
        assertTrue(answers.next().getBoolean("data"));
    }

    @Test
    public void signRemindCalendarStatusFollowsTheSwitch() throws Exception {
        grantCalendar();
        H5Activity page = openPage();
        Answers answers = new Answers();
        // A null argument is accepted here, and the status stays off until it is switched on.
        call(page, "getSignRemindCalendarStatus", null, answers);
        assertFalse("off until switched on", answers.next().getBoolean("data"));
        call(page, "setSignRemindCalendarStatus", "{\"status\":true}", answers);
        assertTrue(answers.next().getBoolean("data"));
        call(page, "getSignRemindCalendarStatus", "{}", answers);
        assertTrue(answers.next().getBoolean("data"));
        call(page, "setSignRemindCalendarStatus", "{\"status\":false}", answers);
        // The answer is taken only to keep the queue in step with the calls.
        answers.next();
        call(page, "getSignRemindCalendarStatus", "{}", answers);
        assertFalse(answers.next().getBoolean("data"));
    }

    @Test
    public void bindWithdrawalMethodReportsWhyItFailed() throws Exception {
        H5Activity page = openPage();
        Answers answers = new Answers();
        // An empty authorInfo is sent; the WeChat case answers code 1 with the message checked
        // below.
        call(page, "bindWithdrawalMethod", "{\"type\":\"wechat\",\"params\":{\"authorInfo\":\"\"}}", answers);
        JSONObject wechat = answers.next();
        assertEquals(1, wechat.getInt("code"));
        assertEquals("微信未安装或微信版本过低", wechat.getString("msg"));
        // The Alipay case also answers code 1, with its own failure message.
        call(page, "bindWithdrawalMethod", "{\"type\":\"alipay\",\"params\":{\"authorInfo\":\"app_id=1\"}}", answers);
        JSONObject alipay = answers.next();
        assertEquals(1, alipay.getInt("code"));
        assertEquals("绑定失败", alipay.getString("msg"));
    }

    @Test
    public void pageInfoComesFromTheTracker() throws Exception {
        // The main screen is started with consent so the tracker is set up before the page asks
        // for its data.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_privacy_agree).performClick();
        ShadowLooper.idleMainLooper();
        H5Activity page = openPage();
        JSONObject info = new JSONObject((String) call(page, "getOriginPageInfo", "{}", null));
        assertEquals("fengyimovie_app", info.getString("project"));
        long first = new JSONObject((String) call(page, "getSensorsData", "{}", null)).getLong("incrementId");
        long second = new JSONObject((String) call(page, "getSensorsData", "{}", null)).getLong("incrementId");
        // incrementId grows from one getSensorsData call to the next.
        assertTrue(second > first);
    }

    @Test
    public void absentPluginsAnswerWithTheirError() throws Exception {
        H5Activity page = openPage();
        Answers answers = new Answers();
        // login needs the mine plugin; its answer is code 1 with a message that names IMine.PATH.
        call(page, "login", "{}", answers);
        JSONObject login = answers.next();
        assertEquals(1, login.getInt("code"));
        assertTrue(login.getString("msg").contains(IMine.PATH));
        call(page, "adAction", "{\"type\":\"adClick\",\"params\":{\"adPos\":\"1\",\"taskId\":\"2\"}}", answers);
        JSONObject ad = answers.next();
        assertEquals(1, ad.getInt("code"));
        assertFalse(ad.getBoolean("data"));
        // openDrama gives null directly and does not finish the page.
        assertNull(call(page, "openDrama", "{\"id\":\"12\"}", answers));
        assertFalse(page.isFinishing());
    }

    @Test
    public void deniedCalendarPermissionAnswersFalse() throws Exception {
        H5Activity page = openPage();
        Answers answers = new Answers();
        // No grant here, so setCalendar asks for the permission and waits for denyCalendar.
        call(page, "setCalendar", "{\"type\":\"new_user_login\",\"params\":{\"title\":\"签到\"}}", answers);
        denyCalendar(page);
        JSONObject set = answers.next();
        assertFalse(set.getBoolean("data"));
        // The default of 0 means -1 can only come from a write; the key ends in the type argument,
        // new_user_login.
        assertEquals(-1, MMKV.defaultMMKV().decodeLong("calendar_new_user_login", 0));
        call(page, "setSignRemindCalendarStatus", "{\"status\":true}", answers);
        denyCalendar(page);
        assertFalse(answers.next().getBoolean("data"));
        // The default of true means false can only come from a write after the denial.
        assertFalse(MMKV.defaultMMKV().decodeBool("key_calendar_setting", true));
    }

    @Test
    public void badJsonArgumentsAreIgnored() throws Exception {
        H5Activity page = openPage();
        Answers answers = new Answers();
        // A malformed argument still gives code 0 directly, but nothing is started.
        JSONObject navigate = (JSONObject) call(page, "navigateTo", "not json", null);
        assertEquals(0, navigate.getInt("code"));
        // The arguments below are malformed one by one: an array, params as a number, no params at
        // all, and a string where an object is expected.
        call(page, "goTab", "[1]", null);
        call(page, "registerLifeCycle", "{\"params\":3}", answers);
        call(page, "setCalendar", "{\"type\":\"x\"}", answers);
        call(page, "setSignRemindCalendarStatus", "\"on\"", answers);
        ShadowLooper.idleMainLooper();
        // None of the malformed calls started an activity, asked for a permission, answered
        // through the callback or finished the page.
        assertNull("nothing opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull("no permission asked", page.getFragmentManager().findFragmentByTag(PermissionRequest.FRAGMENT_TAG));
        assertTrue(answers.queue.isEmpty());
        assertFalse(page.isFinishing());
    }
}
