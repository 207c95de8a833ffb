/*
 * Runs blocking GET requests and reports every outcome as a BaseLocalModel rather than an
 * exception. Each public helper builds an OkHttpWrapperClient with its own headers, timeouts and
 * flags and hands it to doHttp. doHttp executes the client, copies status, message and body text
 * into the model, maps any exception to an expType, and closes the response in every case.
 * generateQuery turns a Bundle into the query string that httpGets passes on to httpGet. doHttp
 * returns only after the whole body has been read into a String.
 */
package com.mivaro.oneplayer.utils.http;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.basemode.BaseModel;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP calls over {@link OkHttpWrapperClient}. They never throw: failures come back as a model whose
 * error code is the HTTP status (0 without a response) and whose expType names the exception.
 */
public class HttpUtils {

    /** Runs the request; the model carries status, message and body. */
    public static BaseLocalModel doHttp(OkHttpWrapperClient client) {
        BaseLocalModel model = new BaseLocalModel();
        Response response = null;
        try {
            response = client.execute();
            if (response == null) {
                model.setMessage("request is null");
                model.setExpType(BaseLocalModel.EXP_IO);
                return model;
            }
            // Status and message are stored before the body is read. If body.string() then throws,
            // for example on a read timeout after a 200, the model keeps errorCode 200 and also
            // gets EXP_TIMEOUT from the catch.
            model.setErrorCode(response.code());
            model.setMessage(response.message());
            ResponseBody body = response.body();
            // The body is read in full here, before finally closes the response, because it cannot
            // be read after close. Bodies of non-2xx replies are kept too, so callers must check
            // the error code and not just the data.
            model.setData(body == null ? null : body.string());
        } catch (Exception e) {
            LogUtils.error("HttpUtils request " + client.url + " failed: " + e);
            model.setMessage(e.getMessage());
            model.setExpType(expType(e));
        } finally {
            // This runs on success, on failure and after the early null return alike, so the
            // connection is always released; close(null) does nothing.
            OkHttpUtils.close(response);
        }
        return model;
    }

    /**
     * Maps an exception to a model error kind. Anything not matched, including exceptions that are
     * not IO exceptions, falls back to EXP_IO.
     */
    private static int expType(Exception e) {
        // SocketTimeoutException extends InterruptedIOException, so every timed-out or interrupted
        // IO operation counts as a timeout.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return BaseLocalModel.EXP_TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return BaseLocalModel.EXP_DNS;
        }
        if (e instanceof SSLException) {
            return BaseLocalModel.EXP_SSL;
        }
        return BaseLocalModel.EXP_IO;
    }

    /** GET of the play API with a time limit (ms) for each phase and retryNum extra tries. */
    public static BaseLocalModel httpGetForPlay(String url, long overtime, int retryNum) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", NetworkUtils.USER_AGENT);
        // Connect, read and write each get the full overtime, and the limits are not shared. One
        // try can therefore take longer than overtime in total.
        return doHttp(new OkHttpWrapperClient.Builder()
                .url(url)
                .header(headers)
                .enableCache(false)
                .connectTimeout(overtime)
                .readTimeout(overtime)
                .writeTimeout(overtime)
                .retryNum(retryNum)
                .get()
                .build());
    }

    /** GET of url with query (may be empty) appended and the given headers. */
    public static BaseLocalModel httpGet(String url, String query, Map<String, String> headers) {
        String fullUrl = url;
        if (query != null && query.length() > 0) {
            // Picks the joiner: a url without '?' gets '?', a url ending in '?' or '&' gets
            // nothing, and any other url with '?' gets '&'. For example, "a/b?x=1" with "y=2"
            // gives "a/b?x=1&y=2", and "a/b" gives "a/b?y=2". The query is appended as given,
            // without encoding.
            fullUrl = url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
        }
        return doHttp(new OkHttpWrapperClient.Builder()
                .url(fullUrl)
                .header(headers)
                .enableCache(false)
                .get()
                .build());
    }

    /** GET of url with the bundle's entries as query. */
    public static BaseLocalModel httpGets(String url, Bundle params) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", NetworkUtils.USER_AGENT);
        return httpGet(url, generateQuery(params), headers);
    }

    /** GET of an ad tracking / monitor url; the model holds only status and message. */
    public static BaseModel httpGetForAD(Context context, String url, boolean redirectSupport) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", NetworkUtils.USER_AGENT);
        return doHttp(new OkHttpWrapperClient.Builder()
                .url(url)
                .header(headers)
                .enableCache(false)
                .redirectSupport(redirectSupport)
                .get()
                .build());
    }

    /** "k1=v1&k2=v2" of the bundle's non-null values, UTF-8 url-encoded. */
    public static String generateQuery(Bundle params) {
        // Returns "" for null or empty input, which httpGet treats as no query.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // Null values are skipped together with their key, and the '&' check below only
            // separates pairs that were actually written. For example, {a="x y", b=null, c=3}
            // gives "a=x+y&c=3", in the order the bundle's keySet yields.
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // This catch only satisfies the checked exception. Every Java platform must
                // support UTF-8, so the raw fallback is not expected to run.
                sb.append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
