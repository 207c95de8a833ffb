/*
 * Keeps a server-corrected wall clock. initClock fetches the current time in seconds once on a
 * pool thread and stores it as milliseconds, together with the monotonic elapsedRealtime at that
 * moment. getMillisTime and getTime then add the time elapsed since then. Until a sync succeeds
 * they fall back to the device clock. The three static fields are shared by all callers and
 * written from the pool thread.
 */
package com.mivaro.oneplayer.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ClockSync {
    public static final String TIME_URL = "http://time.pptv.com/";

    public static boolean inited;

    public static long savedTime;

    public static long baseTime;

    public static void initClock() {
        if (inited) return;
        // Set before the request is queued so repeated calls do not start another fetch. Both
        // failure paths below reset it so a later call can retry.
        inited = true;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", NetworkUtils.USER_AGENT);
                    String result = HttpUtils.httpGet(timeUrl(), "", headers).getData();
                    // Keeps only the integer part, e.g. "123.45" becomes "123". A dot at index 0
                    // is left in place.
                    int ix = result.indexOf(".");
                    if (ix > 0) result = result.substring(0, ix);
                    long seconds = ParseUtil.parseLong(result);
                    if (seconds <= 0) {
                        inited = false;
                        return;
                    }
                    LogUtils.error("tiantangbao sync time success");
                    // Seconds become milliseconds, e.g. a reply of 123 gives 123000. It is paired
                    // with elapsedRealtime so later reads do not depend on changes to the device
                    // clock.
                    savedTime = seconds * 1000;
                    baseTime = SystemClock.elapsedRealtime();
                } catch (Exception e) {
                    inited = false;
                }
            }
        });
    }

    /** With the system property server.url set, it takes the place of TIME_URL's scheme and host. */
    public static String timeUrl() {
        String server = System.getProperty("server.url");
        return TextUtils.isEmpty(server) ? TIME_URL : server.replaceAll("/+$", "") + "/";
    }

    public static long getMillisTime() {
        if (savedTime > 0) {
            // Example: savedTime 123000 and baseTime 50000, read when elapsedRealtime is 53000,
            // gives 126000.
            return savedTime + SystemClock.elapsedRealtime() - baseTime;
        }
        return System.currentTimeMillis();
    }

    public static long getTime() {
        // Integer division truncates, so 126999 ms gives 126 s.
        return getMillisTime() / 1000;
    }
}
