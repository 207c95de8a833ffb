/*
 * Sends one POST with HttpURLConnection and returns the reply body as a UTF-8 string. It never
 * throws: a non-2xx status or any exception is logged through LogUtils and yields null.
 */
package com.zalnera.sdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * POSTs body (may be null) to url with the given time-out in ms; returns the reply text, or
     * null on failure or a non-2xx status.
     */
    public static String httpPost(String url, String body, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // The same time-out applies to connecting and to each read; for HttpURLConnection, 0
            // means wait without limit.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            // The output stream is opened and closed even without a body, so a bodiless POST is
            // still sent with an empty body.
            OutputStream os = conn.getOutputStream();
            if (body != null) {
                os.write(body.getBytes("UTF-8"));
            }
            os.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                LogUtils.error("httpPost " + url + " status " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.error("httpPost " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs in finally, so the connection is released after success, a bad status and
                // an exception alike.
                conn.disconnect();
            }
        }
    }
}
