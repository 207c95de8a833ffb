/*
 * Builds the intent WeChat would return by serializing an SDK response and sending it through
 * MMessageActV2, then starts WXEntryActivity with it under Robolectric. With a "weiXinAuthor" web
 * callback registered, an auth response must reach it once with state 1 and the token and code.
 * Without one, the activity must just finish. Callback results land in the results list for the
 * assertions.
 */
package com.app.fengyiFree.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torbedor.tv.web.api.IWebProvider;
import com.torbedor.tv.web.impl.H5Pages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WeChat's answer as the WeChat SDK delivers it to WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryActivityTest {

    private final List<Object[]> results = new ArrayList<>();

    /**
     * Runs before each test; both tests then call IWebProvider.insOrNull() with no null check.
     */
    @Before
    public void setUp() {
        H5Pages.onThisApplication();
    }

    /** The intent WeChat sends back with resp, built by the SDK's own sender. */
    private static Intent fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle that the send carries.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx";
        args.bundle = bundle;
        // send must succeed for Robolectric to have recorded a started activity to return below.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records activity starts instead of launching them, and this hands back the
        // intent the SDK started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void authResponseReachesTheWebCallback() {
        IWebProvider provider = IWebProvider.insOrNull();
        provider.addWebCallBack("weiXinAuthor", (name, state, data) -> results.add(new Object[]{state, data}));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code";
        resp.url = "wx://auth?code=auth-code";
        Intent intent = fromWeChat(resp);
        // Confirms that the SDK's own intent resolves to WXEntryActivity before the activity is
        // driven with it.
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(1, results.size());
        assertEquals(1, results.get(0)[0]);
        Map<?, ?> data = (Map<?, ?>) results.get(0)[1];
        assertEquals("wx://auth?code=auth-code", data.get("token"));
        assertEquals("auth-code", data.get("authCode"));
        assertTrue(entry.isFinishing());
        assertFalse("the callback is used once", provider.weixinResultCallBack(1, 0, new Bundle()));
    }

    @Test
    public void loginCodeWithoutWebCallbackOrMinePluginJustFinishes() {
        // Removes any callback a previous test left, so the response has no web receiver.
        IWebProvider.insOrNull().removeWebCallBack("weiXinAuthor");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "login-code";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertTrue(entry.isFinishing());
    }
}
