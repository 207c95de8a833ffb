// Stand-in for the vendor's native streaming engine com.zalnera.streamingsdk.PPStreamingSDK (JNI,
// not available). Only the members the app calls. openStreaming/getNextStreaming fetch the play
// info for the request from the stand-in server named by the system property server.url
// (GET <server.url>/streaming/play?<request parameters>) and answer with a play URL on that server
// (/record.m3u8) carrying the serialnum, ft or mt, vvid and playlink parameters the callers read.
// GetUrlFromJson builds the same kind of URL from a media-info JSON without a request.
// "pptv://code..." ids: the stand-in takes the part after "pptv://code" (a leading '/', '?' or
// '=' skipped) as URL-safe Base64 of "a=<id>&vt=<type>&f=<ft>".
package com.zalnera.streamingsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stream state here is only the last joined request per handle in sStreams. Each open or next call
 * starts its own thread, does one blocking GET, and then calls back on that thread. Nothing in
 * this stub ever reads cpuArch, libPath, logPath or logOn, so setting them changes nothing.
 */
public class PPStreamingSDK {

    public static String cpuArch;
    public static String libPath;
    public static String logPath;
    public static boolean logOn;

    public static class DecodeInfo {
        public String dst;
    }

    public static class UrlInfo {
        public String url;
    }

    public static class NextStreamingInfo {
        public int reasonType;
        /** "k=v&k=v", e.g. "ft=2". */
        public String param;
    }

    public static class CloseInfo {
        public int closeType;
        public String param;
    }

    public static class AntiHotlinkingSignInfo {
        public String data;
    }

    public static class ResponseInfo {
        public String playUrl;
        public String playInfo;
        public String bipInfo;
        public String errorMessage;
    }

    public interface Streaming_Callback {
        void invoke(long handle, long error, ResponseInfo info, Object userData);
    }

    /** Errors: bad request, play info not available (server unreachable or no answer), unknown handle. */
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_PLAY_INFO = 2;
    public static final int ERROR_HANDLE = 3;

    private static final Map<Long, String> sStreams = new ConcurrentHashMap<>();
    private static final Map<String, String> sModuleConfig = new ConcurrentHashMap<>();
    private static final AtomicLong sHandles = new AtomicLong();
    private static final AtomicLong sSerials = new AtomicLong();
    private static volatile String sConfig = "";

    public static void setModuleConfig(String prefix, String module, String key, String value) {
        // The prefix argument is ignored, and nothing here reads sModuleConfig back, so module
        // settings have no effect on the answers.
        sModuleConfig.put(module + "." + key, String.valueOf(value));
    }

    public static void setConfig(String config) {
        // sConfig is stored but never read, so a config string changes nothing in this stub.
        sConfig = config == null ? "" : config;
    }

    public static String getStreamingVersion() {
        // The version is a fixed string here, not one reported by a native engine.
        return "standin-1.0";
    }

    public static void decode(String code, DecodeInfo info) {
        int i = code == null ? -1 : code.indexOf("pptv://code");
        if (i < 0) {
            return;
        }
        String body = code.substring(i + "pptv://code".length()).replaceFirst("^[/?=]", "");
        try {
            info.dst = new String(Base64.getUrlDecoder().decode(body), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            info.dst = null;
        }
    }

    /** Opens a stream for a "pptv://player/?..." request; the answer comes on another thread. */
    public static long openStreaming(String request, Streaming_Callback callback, Object userData) {
        // Handles start at 1 and are never reused, so 0 never names a stream.
        long handle = sHandles.incrementAndGet();
        Map<String, String> params = query(request);
        sStreams.put(handle, join(params));
        answer(handle, params, callback, userData);
        return handle;
    }

    /** Next stream of an open handle with the parameters of info (e.g. another ft); 0 when started. */
    public static int getNextStreaming(long handle, NextStreamingInfo info, Streaming_Callback callback, Object userData) {
        String request = sStreams.get(handle);
        if (request == null) {
            return ERROR_HANDLE;
        }
        Map<String, String> params = query(request);
        // Keys in info.param override the stored request. For example, "vid=5&ft=1" with param
        // "ft=2" becomes "vid=5&ft=2", and that becomes the handle's new request.
        params.putAll(query(info == null ? null : info.param));
        sStreams.put(handle, join(params));
        answer(handle, params, callback, userData);
        return 0;
    }

    public static void closeStreaming(long handle, CloseInfo info) {
        // CloseInfo is ignored, and closing only forgets the handle. A thread already started by
        // openStreaming or getNextStreaming still calls back afterwards.
        sStreams.remove(handle);
    }

    /**
     * Play URL for a request and its media info JSON ("resource": "item" entries with ft/rid/drm,
     * "vod2"."item" entries with mt); the ft or mt is taken from next.param, else the request,
     * else the first item. 0 on success.
     */
    public static int GetUrlFromJson(String request, String mediaInfo, NextStreamingInfo next, UrlInfo urlInfo) {
        Map<String, String> params = query(request);
        if (params.isEmpty() || mediaInfo == null) {
            return ERROR_PARAM;
        }
        if (next != null && next.param != null) {
            // A bare value such as "3" is taken as the ft, so "3" and "ft=3" pick the same item.
            params.putAll(next.param.contains("=") ? query(next.param) : single("ft", next.param));
        }
        JSONObject resource;
        try {
            resource = new JSONObject(mediaInfo).optJSONObject("resource");
        } catch (Exception e) {
            return ERROR_PARAM;
        }
        if (resource == null) {
            return ERROR_PLAY_INFO;
        }
        JSONArray items = resource.optJSONArray("item");
        JSONObject vod2 = resource.optJSONObject("vod2");
        JSONArray mts = vod2 == null ? null : vod2.optJSONArray("item");
        JSONObject chosen = null;
        // An mt in the parameters skips the ft items and goes to vod2. With no matching value,
        // find falls back to the first item.
        if (items != null && items.length() > 0 && !params.containsKey("mt")) {
            chosen = find(items, "ft", params.get("ft"));
            params.put("ft", chosen.optString("ft"));
        } else if (mts != null && mts.length() > 0) {
            chosen = find(mts, "mt", params.get("mt"));
            params.put("mt", chosen.optString("mt"));
        }
        if (chosen == null) {
            return ERROR_PLAY_INFO;
        }
        if (chosen.optString("rid").length() > 0) {
            params.put("rid", chosen.optString("rid"));
        }
        JSONObject drm = chosen.optJSONObject("drm");
        if (drm != null && drm.optString("contentId").length() > 0) {
            params.put("drmid", drm.optString("contentId"));
        }
        urlInfo.url = playUrl(params);
        return 0;
    }

    /** Unkeyed stand-in signature of a play URL: MD5 hex of the URL. */
    public static void AntiHotlinkingSign(String playUrl, AntiHotlinkingSignInfo info) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(playUrl).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            info.data = sb.toString();
        } catch (Exception e) {
            info.data = null;
        }
    }

    private static void answer(final long handle, final Map<String, String> params, final Streaming_Callback callback,
                               final Object userData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info = new ResponseInfo();
                long error = 0;
                if (!params.containsKey("vid") && !params.containsKey("sid") && !params.containsKey("channelWebId")) {
                    error = ERROR_PARAM;
                    info.errorMessage = "no vid, sid or channelWebId in the request";
                } else {
                    String playInfo = fetchPlayInfo(params);
                    if (playInfo == null) {
                        error = ERROR_PLAY_INFO;
                        info.errorMessage = "no play info for " + id(params);
                    } else {
                        info.playInfo = playInfo;
                        info.playUrl = playUrl(params);
                        info.bipInfo = join(params);
                    }
                }
                if (callback != null) {
                    callback.invoke(handle, error, info, userData);
                }
            }
        }, "PPStreamingSDK-" + handle).start();
    }

    private static String fetchPlayInfo(Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base(params) + "/streaming/play?" + join(params)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                String body = out.toString("UTF-8");
                return body.isEmpty() ? null : body;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Stand-in server (server.url), else the local port the request names. */
    private static String base(Map<String, String> params) {
        String server = System.getProperty("server.url");
        if (server != null && !server.isEmpty()) {
            return server.replaceAll("/+$", "");
        }
        String port = params.get("port");
        return "http://127.0.0.1:" + (port == null || port.isEmpty() ? "9007" : port);
    }

    private static String playUrl(Map<String, String> params) {
        Map<String, String> url = new LinkedHashMap<>();
        url.put("type", "2".equals(params.get("playType")) ? "live" : "vod");
        // serialnum grows on every play URL built, so two URLs for the same request never share
        // one.
        url.put("serialnum", String.valueOf(sSerials.incrementAndGet()));
        for (String key : new String[]{"ft", "mt", "vvid", "rid", "drmid", "seekTime"}) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                url.put(key, value);
            }
        }
        String link = id(params) + (params.containsKey("ft") ? "?ft=" + params.get("ft") : "");
        url.put("playlink", encode(link));
        StringBuilder sb = new StringBuilder(base(params)).append("/record.m3u8?");
        for (Map.Entry<String, String> e : url.entrySet()) {
            // playlink is already encoded at the put above, so it is left as it is here, while
            // every other value is encoded once.
            sb.append(e.getKey()).append('=').append(e.getKey().equals("playlink") ? e.getValue() : encode(e.getValue())).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }

    private static String id(Map<String, String> params) {
        String id = params.get("vid");
        if (id == null || id.isEmpty()) {
            id = params.get("cid");
        }
        if (id == null || id.isEmpty()) {
            id = params.get("sid");
        }
        if (id == null || id.isEmpty()) {
            id = params.get("channelWebId");
        }
        return String.valueOf(id);
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        JSONObject first = items.optJSONObject(0);
        return first == null ? new JSONObject() : first;
    }

    /** Parameters of "scheme://host/?k=v&..." or "k=v&...", decoded, in order. */
    private static Map<String, String> query(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null) {
            return map;
        }
        int q = s.indexOf('?');
        String query = q >= 0 ? s.substring(q + 1) : (s.contains("://") ? "" : s);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static String join(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
