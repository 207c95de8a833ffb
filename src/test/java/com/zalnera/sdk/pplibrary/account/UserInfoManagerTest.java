/*
 * Takes one account through its lifecycle against the StandInServer with the looper paused. A
 * login is refused while PpSdkConfig.PROHIBIT holds, succeeds once the flag is cleared, and is
 * then restored by a fresh UserInfoManager before logout. Setting UserInfoManager.instance to null
 * is how the test simulates a new start, so getInstance builds the manager again from what was
 * stored.
 */
package com.zalnera.sdk.pplibrary.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.newstatistics.StatisticsTools;
import com.zalnera.sdk.pplibrary.cnsa.SAAppHelper;
import com.zalnera.sdk.pplibrary.common.PpSdkConfig;
import com.zalnera.sdk.pplibrary.common.PpSdkConfigTest;
import com.zalnera.sdk.pplibrary.request.PpSdk;
import com.zalnera.sdk.pplibrary.sender.UrlValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * The SDK account: login through the user fusion interface, the user restored and its token
 * refreshed on the next start, logout.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoManagerTest {

    /**
     * Turns the callback-based login into a blocking call. Whichever of onFail or onSuccess runs
     * stores the error text or "ok", and the helper runs the main looper until one has run.
     */
    private static String login(UserInfoManager manager) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        manager.login(new PpSdk.GetLoginInterface() {
            @Override
            public void onFail(String error) {
                result.set(error);
            }

            @Override
            public void onSuccess(boolean success) {
                result.set("ok");
            }
        }, "someone", "pwd");
        PpSdkConfigTest.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void loginAndLogoutUpdateIsLogined() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PpSdkConfig.application = app;
        UrlValue.APPKEY = "key";
        // Drops any instance left by an earlier test, so getInstance builds a new one from this
        // application's storage.
        UserInfoManager.instance = null;
        UserInfoManager manager = UserInfoManager.getInstance(app);
        SAAppHelper.onCreate(app); // statistics follow the user
        assertFalse(manager.isLogined());
        // The SDK is prohibited (the licence check refuses): no login.
        assertEquals("渠道被禁用!", login(manager));
        assertFalse(manager.isLogined());

        PpSdkConfig.PROHIBIT = false; // as a granted check leaves it
        try {
            assertEquals("ok", login(manager));
            assertTrue(manager.isLogined());
            assertEquals("user_pwd", manager.getUserName());
            // The statistics login mode changes after login returns, so it is polled rather than
            // read once.
            PpSdkConfigTest.await(() -> "user_pwd".equals(StatisticsTools.mStatisticsService.loginMode));
            String token = manager.getToken();

            // Next start: the stored user is restored and its token refreshed.
            int refreshes = server.requests("/refreshToken").size();
            UserInfoManager.instance = null;
            UserInfoManager restored = UserInfoManager.getInstance(app);
            assertTrue(restored.isLogined());
            PpSdkConfigTest.await(() -> server.requests("/refreshToken").size() > refreshes);
            PpSdkConfigTest.await(() -> !token.equals(restored.getToken()));
            // A new UserInfoFactory reads the stored user directly, which shows the refreshed
            // token was also saved.
            assertNotEquals(token, new UserInfoFactory(app).getLoginedUserInfo().getData().getToken());

            restored.loginOut();
            assertFalse(restored.isLogined());
            UserInfoManager.instance = null;
            assertFalse(UserInfoManager.getInstance(app).isLogined());
        } finally {
            // Restores the prohibit flag and cancels the refresh timer even when an assertion
            // fails, so neither carries into later tests.
            PpSdkConfig.PROHIBIT = true;
            UserInfoManager.getInstance().mRefreshTokenTimer.cancel();
        }
    }
}
