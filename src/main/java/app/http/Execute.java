/*
 * Performs one blocking HTTP exchange for a Request2 and maps it onto a Response2. It never
 * throws, so callers check the response, not exceptions. The host and path arguments appear only
 * in the trace line. XUToken, when non-empty, is added as a header.
 */
package app.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.net.HttpRequest;
import app.net.Request2;
import app.net.Response2;
import app.util2.Logger;

/**
 * Runs one Request2 over HttpURLConnection. It never throws: a transport failure is stored in the
 * Response2's exception, and the status stays -1 when no answer arrived.
 */
public final class Execute {

    private Execute() {
    }

    /**
     * The URL, timeout, method, headers and body come from request. It blocks the calling thread,
     * so it belongs on a background thread such as TaskExecutor's.
     */
    public static Response2 execute(Request2 request, String host, String path, String XUToken) {
        Response2 response = new Response2();
        response.setUrl(request.getUrl());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            // Only POST is mapped explicitly; every other Method2 value is sent as GET.
            conn.setRequestMethod(request.getMethod() == HttpRequest.Method2.POST ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!TextUtils.isEmpty(XUToken)) {
                conn.setRequestProperty("XUToken", XUToken);
            }
            byte[] body = request.getBody();
            // With a body, the content type is forced to form encoding after the request's own
            // headers, so it overrides any Content-Type they set.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request and waits for the status line. A timeout or
            // connection failure throws here, leaving the status unset.
            int code = conn.getResponseCode();
            response.setResponseCode(code);
            response.setResponseMessage(conn.getResponseMessage());
            response.setCookie(readCookies(conn));
            // Statuses of 400 and above carry their body on the error stream; reading
            // getInputStream for them would throw.
            response.setResult(readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream()));
        } catch (Exception e) {
            // Any failure, including a body read error after the status arrived, is stored. The
            // status may then be valid while the result is missing.
            response.setException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Logged on every path, so failures show the status left unset.
        Logger.traceTagged("Execute", host + path + " -> " + response.getResponseCode());
        return response;
    }

    /** All Set-Cookie values joined with "; ", or null when there are none. */
    private static String readCookies(HttpURLConnection conn) {
        StringBuilder sb = new StringBuilder();
        String key;
        // Header index 0 is the status line, which has no key, so the loop starts at 1 and ends at
        // the first null key.
        for (int i = 1; (key = conn.getHeaderFieldKey(i)) != null; i++) {
            if ("Set-Cookie".equalsIgnoreCase(key)) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(conn.getHeaderField(i));
            }
        }
        // Two cookies "a=1" and "b=2" give "a=1; b=2".
        return sb.length() > 0 ? sb.toString() : null;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        // getErrorStream can return null, for example when there is no error body; the result is
        // then null instead of an exception.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
