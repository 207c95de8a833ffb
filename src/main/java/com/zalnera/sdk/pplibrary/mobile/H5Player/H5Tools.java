/*
 * Turns Java values into calls on the H5 page. A value is serialized with Gson and wrapped as
 * name(args). The script always runs on the main thread: at once if the caller is already there,
 * otherwise posted to the WebView.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalnera.sdk.pplibrary.utils.TLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands values to the H5 page: calls the page function the caller names, with the value as JSON.
 */
public class H5Tools {
    public static final String TAG = "H5Tools";
    /**
     * serializeSpecialFloatingPointValues lets NaN and Infinity through instead of Gson throwing
     * on them. They are written as the bare NaN and Infinity literals, which are valid JavaScript.
     */
    public static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    /**
     * Calls callBackName(data); a null data calls callBackName().
     */
    public static void onAssembleData(WebView webView, String callBackName, Object data) {
        callJs(webView, callBackName, data == null ? "" : GSON.toJson(data));
    }

    /**
     * Calls callBackName({tags[0]: param1, tags[1]: param2}).
     */
    public static void onAssembleMapData(WebView webView, String callBackName, Object param1, Object param2,
                                         String... tags) {
        Object[] params = {param1, param2};
        // LinkedHashMap keeps the tags in order in the JSON.
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs stop at the shorter of tags and the two params. For example, tags {"a"} gives
        // {"a": param1}, and null or empty tags send {}.
        for (int i = 0; tags != null && i < tags.length && i < params.length; i++) {
            map.put(tags[i], params[i]);
        }
        callJs(webView, callBackName, GSON.toJson(map));
    }

    /**
     * evaluateJavascript must run on the WebView's (main) thread; JS-bridge and player callbacks
     * arrive on other threads, so those are posted.
     */
    public static void callJs(final WebView webView, String callBackName, String args) {
        // With no view or no function name there is nothing to call, and the value is dropped
        // without notice.
        if (webView == null || TextUtils.isEmpty(callBackName)) {
            return;
        }
        // args is inserted as it is, so callers pass JSON text or an empty string.
        final String script = callBackName + "(" + args + ")";
        TLog.d(TAG, "callJs: " + script);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        // On the main thread the script runs at once, in call order with the caller's own work;
        // from other threads post queues it behind pending UI work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            webView.post(runnable);
        }
    }
}
