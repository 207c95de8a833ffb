/*
 * Performs blocking HTTP work over one Volley request queue: it fetches a JSON config and posts
 * log batches as form parameters. environment picks the sit, pre or prd host, and protocol picks
 * http or https. Each call waits on a RequestFuture with a timeout, so it has to run off the main
 * thread. Volley delivers results on the main looper, so a call made on the main thread can only
 * end by timing out.
 */
package com.mivaro.newstatistics.httputils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.mivaro.newstatistics.ssanet.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.mivaro.newstatistics.ssanet.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivaro.newstatistics.tools.EventStore;
import com.mivaro.newstatistics.tools.Logger;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class NetworkService {

    /**
     * 0 selects http; any other value selects https.
     */
    public int protocol = 0;

    private boolean useHttp() {
        return protocol == 0;
    }

    public final void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public final void setEnvironment(int environment) {
        this.environment = environment;
    }

    public static NetworkService instance;

    public RequestQueue requestQueue;

    /**
     * The default of 1 takes the prd branch, as does any value other than 0 or 2.
     */
    public int environment = 1;

    public NetworkService(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static NetworkService getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkService(context);
        }
        return instance;
    }

    /**
     * Returns the parsed config, or null on any failure, including the 10-second timeout.
     */
    public final JSONObject fetchConfig(final String appKey) {
        JSONObject jsonObject = null;

        try {
            String host;

            if (environment == 0) {
                host = "sit.tracker.example/";
            } else if (environment == 2) {
                host = "pre.tracker.example/";
            } else {
                host = "prd.tracker.example/";
            }

            // The system property "server.url" (scheme://host:port) replaces scheme and host when set.
            String server = System.getProperty("server.url");
            String url = (TextUtils.isEmpty(server) ? (useHttp() ? "http://" : "https://") + host : server + "/") + "sa/conf/appSDKConfig.gif?i=" + appKey;

            Logger.info("VolleyService", "config url : " + url);

            RequestFuture<JSONObject> future = RequestFuture.newFuture();

            //支持https证书验证
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
                // Null arguments select the platform default key managers, trust managers and
                // random source. The next line installs this factory as the default for every
                // later HttpsURLConnection in the process.
                sslContext.init(null, null, null);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                Logger.error("SSLHttpsUtils", e.toString(), e);
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            // The future acts as both listener and error listener, so get returns the response or
            // throws an ExecutionException carrying the VolleyError.
            JsonObjectRequest request = new JsonObjectRequest(url, null, future, future);
            request.setShouldCache(false);
            requestQueue.add(request);

            jsonObject = future.get(10, TimeUnit.SECONDS);
            Logger.info("VolleyService", "response config result : " + jsonObject);
        } catch (Throwable e) {
            // -1 means no HTTP response was available, for example after a timeout or a connection
            // error.
            int code = getStatusCode(e);
            if (-1 != code) {
                Logger.logError("VolleyService", "response config error code : " + code);
            } else {
                Logger.error("VolleyService", "has't response config code;" + e.toString(), e);
            }
        }
        return jsonObject;
    }

    /**
     * Returns true without sending when params is null or has no t value. Otherwise it returns
     * true only if the request succeeds within 5 seconds.
     */
    public final boolean uploadLog(String baseUrl, Map params) {
        if (params == null) {
            return true;
        }

        String type = (String) params.get("t");
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        // The request gets its own copy, so later puts or removes on the caller's map do not
        // change the posted fields.
        Map hashMap = new HashMap(params);
        String resultUrl = baseUrl + "?t=" + type;

        Logger.info("VolleyService", "upload log url : " + resultUrl);
        Logger.info("VolleyService", "upload log sys : " + hashMap.get("sys"));
        Logger.info("VolleyService", "upload log biz : " + hashMap.get("biz"));

        boolean success = true;

        try {
            RequestFuture<String> future = RequestFuture.newFuture();

            StringRequest request = new ParamsStringRequest(this, resultUrl, future, future, hashMap);
            request.setShouldCache(false);
            requestQueue.add(request);
            String result = future.get(5, TimeUnit.SECONDS);
            Logger.info("VolleyService", "upload response success " + result);
        } catch (Throwable e) {
            int code = getStatusCode(e);
            success = false;
            if (-1 == code) {
                Logger.error("VolleyService", "has't response sdk code;" + e.toString(), e);
            } else {
                Logger.logError("VolleyService", "response sdk error code:" + code);
            }
        }
        return success;
    }

    /**
     * Only the direct cause is inspected. An ExecutionException wrapping a VolleyError with a 500
     * response gives 500, while a TimeoutException or a VolleyError without a response gives -1.
     */
    public static int getStatusCode(Throwable throwable) {
        int code = -1;
        Throwable cause = throwable.getCause();
        if (cause instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) cause;
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                code = response.statusCode;
            }
        }
        return code;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            } else {
                Logger.warn("VolleyService", "ConnectivityManager says we are not online");
                return false;
            }
        } catch (Throwable t) {
            Logger.logError("VolleyService", "Don't have permission to check connectivity, will assume we are online");
            return false;
        }
    }

    public final String buildBaseUrl(EventStore eventStore) {
        String baseUrl;
        // 判断是上传信息是 sit 环境还是 pre 环境还是 线上环境
        if (environment == 0) {
            baseUrl = "sa2_sitUrl";
        } else if (environment == 2) {
            baseUrl = "sa2_preUrl";
        } else {
            baseUrl = "sa2_prdUrl";
        }

        baseUrl = eventStore.get(baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        return (useHttp() ? "http://" : "https://") + baseUrl;
    }


}
