package com.mivaro.oneplayer.utils.admonitor;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party (MMA style) ad monitoring: after {@link #init(Context, String)} each tracking url given to
 * {@link #adTrack(Context, String)} is requested once in the background.
 */
public class AdMonitorHelper {

    private static volatile boolean inited;
    private static String configUrl;

    public static synchronized void init(Context context, String sdkConfigUrl) {
        configUrl = sdkConfigUrl;
        inited = true;
        LogUtils.info("AdMonitorHelper init, config " + sdkConfigUrl);
    }

    /** Sends the tracking request; ignored before init or after terminateSDK. */
    public static void adTrack(Context context, final String trackingUrl) {
        if (!inited || TextUtils.isEmpty(trackingUrl)) {
            LogUtils.error("AdMonitorHelper adTrack skipped, inited=" + inited);
            return;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", NetworkUtils.USER_AGENT);
                int code = HttpUtils.httpGet(trackingUrl, "", headers).getErrorCode();
                LogUtils.info("AdMonitorHelper adTrack " + code + " " + trackingUrl);
            }
        });
    }

    public static synchronized void terminateSDK() {
        inited = false;
        configUrl = null;
    }
}
