/*
 * Immutable value object handed to the ad SDK: all fields are final and set once by the
 * constructor, and the getters return them unchanged.
 */
package com.torbedor.ireader.zyadsdk;

/**
 * Fixed settings of the ad SDK: debug switch, app ids and an optional log sink.
 */
public class ZYAdConfig {

    /** Log sink of the ad SDK. */
    public interface ApmLog {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);
    }

    private final boolean debug;
    private final String appId;
    private final String appName;
    private final String wxAppId;
    private final ApmLog apmLog;

    public ZYAdConfig(boolean debug, String appId, String appName, String wxAppId, ApmLog apmLog) {
        this.debug = debug;
        this.appId = appId;
        this.appName = appName;
        this.wxAppId = wxAppId;
        this.apmLog = apmLog;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public ApmLog getApmLog() {
        return apmLog;
    }
}
