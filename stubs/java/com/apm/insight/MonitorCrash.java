// Stand-in for ByteDance APM Insight's MonitorCrash (crash/custom error reporting; not served).
// Reports go to the Android log.
package com.apm.insight;

import android.util.Log;

import java.util.Map;

public class MonitorCrash {

    private final String appId;

    public MonitorCrash(String appId) {
        this.appId = appId;
    }

    public void reportCustomErr(String message, String logType, Throwable throwable) {
        reportCustomErr(message, logType, throwable, null);
    }

    public void reportCustomErr(String message, String logType, Throwable throwable, Map<String, String> params) {
        Log.e("MonitorCrash", "[" + appId + "][" + logType + "] " + message + (params == null ? "" : " " + params), throwable);
    }
}
