/*
 * Sets up the ad SDK in one call. init rejects any null argument, then passes the context to j_2.c
 * and the config's debug setting to c.b and m_2.n. It keeps the config and controller in static
 * fields and registers an o_2 adapter with g.d. If the config has an APM log, it also installs an
 * m_2.b logger that forwards to it.
 */
package com.torbedor.ireader.zyadsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import k6.c;
import k6.g;
import k6.j_2;
import k6.m_2;
import k6.o_2;

public class ZYAdSdk {

    /**
     * Overwritten by each successful init, so readers see the most recent config and controller.
     */
    public static ZYAdConfig mAdConfig;
    public static ZYAdCustomController mController;

    /**
     * All three checks run before any call or assignment, so a rejected call leaves earlier state
     * untouched. IllegalAccessException is checked, so callers must catch or declare it.
     */
    public static void init(Context context, ZYAdConfig config, ZYAdCustomController controller) throws IllegalAccessException {
        if (context == null) {
            throw new IllegalAccessException("context can not null");
        }
        if (config == null) {
            throw new IllegalAccessException("zyAdConfig can not null");
        }
        if (controller == null) {
            throw new IllegalAccessException("zYAdCustomController can not null");
        }
        j_2.c(context);
        c.b(config.isDebug());
        m_2.n(config.isDebug());
        mAdConfig = config;
        mController = controller;

        // The adapter captures the config and controller parameters, not the static fields.
        // Reassigning mAdConfig or mController later does not change what it returns. Each method
        // only forwards to one config getter or one controller method.
        g.d(context, new o_2() {
            @Override
            public String f() {
                return config.getWxAppId();
            }

            @Override
            public String a(String url) {
                return controller.appendURLParam(url);
            }

            @Override
            public String b() {
                return controller.getUser();
            }

            @Override
            public void c(Map<String, String> params) {
                controller.addSignParam(params);
            }

            @Override
            public void captureMessage(String message) {
                controller.captureMessage(message);
            }

            @Override
            public void d(String eventName, String eventType, HashMap<String, String> params) {
                controller.captureSpecialEvent(eventName, eventType, params);
            }

            @Override
            public int e() {
                return controller.getTodayReadTime();
            }

            @Override
            public String g() {
                return config.getAppId();
            }

            @Override
            public String getOaid() {
                return controller.getDevOaid();
            }

            @Override
            public String getPackageName() {
                // Returns the config's app name, not the Context's package name.
                return config.getAppName();
            }

            @Override
            public int getSDKVersionCode() {
                return controller.getSDKVersionCode();
            }

            @Override
            public void h(String event) {
                controller.reportBIEvent(event);
            }

            @Override
            public int i() {
                return controller.getCurrentMode();
            }

            @Override
            public boolean isAgreePrivacy() {
                return controller.isUserAgreePrivacy();
            }

            @Override
            public int j() {
                return controller.getDgValue();
            }

            @Override
            public String k() {
                return controller.getHostVersion();
            }
        });

        // The null check runs only at init. Each log method below calls getApmLog() again on every
        // call instead of keeping the first result.
        if (config.getApmLog() != null) {
            m_2.r(new m_2.b() {
                @Override
                public void d(String tag, String msg) {
                    config.getApmLog().d(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    config.getApmLog().e(tag, msg);
                }

                @Override
                public void i(String tag, String msg) {
                    config.getApmLog().i(tag, msg);
                }

                @Override
                public void v(String tag, String msg) {
                    config.getApmLog().v(tag, msg);
                }

                @Override
                public void w(String tag, String msg) {
                    config.getApmLog().w(tag, msg);
                }
            });
        }

    }

}
