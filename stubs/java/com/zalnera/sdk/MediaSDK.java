// Stand-in for the vendor's native P2P/streaming engine com.zalnera.sdk.MediaSDK (JNI, not
// available). Only the members the app calls. Play URLs are served by the stand-in server named
// by the system property server.url, so getPort gives its port; downloads fetch the URL over
// HTTP into the file and report progress and a result; the play statistics are kept per URL.
package com.zalnera.sdk;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MediaSDK {

    public static String libPath;
    public static String logPath;
    public static boolean logOn;

    public static class Play_StatisticEx {
        public int speed;
    }

    public static class Play_BufferInfo {
        public long begin_time;
        public long end_time;
        public int cost_time;
        public long total_payload;
    }

    public static class Play_UnicomInfo {
        public String cdn_host;
    }

    public static class PeerStart_Info {
        public String peer_start_info;
    }

    public static class Download_Statistic {
        public long finish_size;
        public long speed;
        public long total_size;

        @Override
        public String toString() {
            return "{finish_size=" + finish_size + ", total_size=" + total_size + ", speed=" + speed + "}";
        }
    }

    public static class Download_Result {
        public String bakup_cdn;
        public int bwtype;
        public String cur_cdn;
        public long cur_max_speed;
        public long error_code;
        public long his_max_speed;
        public String main_cdn;
        public String reason;
        public long speed_limit;

        @Override
        public String toString() {
            return "{error_code=" + error_code + ", cur_cdn=" + cur_cdn + ", cur_max_speed=" + cur_max_speed
                    + ", reason=" + reason + "}";
        }
    }

    public interface Download_Callback {
        void invoke(long error);
    }

    public interface SwitchStream_Callback {
        void invoke(String stream, long error, Object param);
    }

    /** Engine errors: a download that failed, or a switch to an unusable URL. */
    public static final int ERROR_DOWNLOAD = 5;
    public static final int ERROR_SWITCH = 6;
    private static final int PLAYER_PLAYING = 1;

    private static final Map<String, String> sConfig = new ConcurrentHashMap<>();
    private static final Map<String, String> sStatus = new ConcurrentHashMap<>();
    private static final Map<String, String> sPlayInfo = new ConcurrentHashMap<>();
    private static final Map<String, Long> sPlayInfoTime = new ConcurrentHashMap<>();
    private static final Map<String, Long> sFirstPlayingTime = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sPlayerStatus = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sBufferTime = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sPosition = new ConcurrentHashMap<>();
    private static final Map<Integer, Object> sCallbacks = new ConcurrentHashMap<>();
    private static final Map<Long, Download> sDownloads = new ConcurrentHashMap<>();
    private static final AtomicLong sDownloadIds = new AtomicLong();
    private static volatile boolean sStarted;
    private static volatile boolean sUploadDisabled;
    private static volatile boolean sBufferTimeCal;
    private static volatile int sLastError;
    private static volatile String sLastErrorMsg = "";

    public static long startP2PEngine(String gid, String pid, String auth) {
        sStarted = true;
        return 0;
    }

    public static void setConfig(String prefix, String module, String key, String value) {
        sConfig.put(module + "." + key, value == null ? "" : value);
    }

    public static void configLog(String path, int level) {
        sConfig.put("Log.path", String.valueOf(path));
        sConfig.put("Log.level", String.valueOf(level));
    }

    public static void disableUpload(boolean disable) {
        sUploadDisabled = disable;
    }

    public static void setStatus(String module, String key, String value) {
        sStatus.put(module + "." + key, String.valueOf(value));
    }

    /** Port of the local server for "http" or "rtsp": the stand-in server's when server.url names one. */
    public static int getPort(String type) {
        String server = System.getProperty("server.url");
        if (server != null && !server.isEmpty()) {
            try {
                int port = URI.create(server).getPort();
                if (port > 0) {
                    return port;
                }
            } catch (IllegalArgumentException e) {
                // fall back to the configured port
            }
        }
        String addr = sConfig.get(("rtsp".equals(type) ? "RtspManager" : "HttpManager") + ".addr");
        if (addr != null && addr.indexOf(':') >= 0) {
            try {
                return Integer.parseInt(addr.substring(addr.indexOf(':') + 1).replace("+", ""));
            } catch (NumberFormatException e) {
                // fall through
            }
        }
        return "rtsp".equals(type) ? 5055 : 9007;
    }

    public static String getPPBoxVersion() {
        return "standin-1.0";
    }

    public static int getPPBoxLastError() {
        return sLastError;
    }

    public static String getPPBoxLastErrorMsg() {
        return sLastErrorMsg;
    }

    /** No peers in the stand-in: the peer-start statistics are empty. */
    public static void getPPBoxPeerStartDataStatic(int index, PeerStart_Info info) {
        info.peer_start_info = "";
    }

    public static void getPPBoxPeerStartTimeStatic(int interval, PeerStart_Info info) {
        info.peer_start_info = "";
    }

    /** Registers a callback object; type 0 gets invoke(int, String) when a stream first plays. */
    public static void setCallback(int type, Object callback) {
        if (callback == null) {
            sCallbacks.remove(type);
        } else {
            sCallbacks.put(type, callback);
        }
    }

    public static void setPlayInfo(String playUrl, String ppType, String playInfo) {
        if (playUrl == null) {
            return;
        }
        sPlayInfo.put(playUrl, playInfo == null ? "" : playInfo);
        sPlayInfoTime.put(playUrl, System.currentTimeMillis());
        sFirstPlayingTime.remove(playUrl);
    }

    public static void setPlayerStatus(String playUrl, int status) {
        if (playUrl == null) {
            return;
        }
        sPlayerStatus.put(playUrl, status);
        if (status == PLAYER_PLAYING && sPlayInfoTime.containsKey(playUrl) && !sFirstPlayingTime.containsKey(playUrl)) {
            sFirstPlayingTime.put(playUrl, System.currentTimeMillis());
            Object first = sCallbacks.get(0);
            if (first != null) {
                try {
                    Method invoke = first.getClass().getMethod("invoke", int.class, String.class);
                    invoke.invoke(first, 0, playUrl);
                } catch (Exception e) {
                    // a callback without invoke(int, String) is not called
                }
            }
        }
    }

    public static void setPlayerBufferTime(String playUrl, int bufferTime) {
        if (playUrl != null && sBufferTimeCal) {
            sBufferTime.put(playUrl, bufferTime);
        }
    }

    public static void setPlayerBuffertimeCalSwitch(boolean on) {
        sBufferTimeCal = on;
    }

    public static void setPlayerCurrentPosition(String playUrl, int position) {
        if (playUrl != null) {
            sPosition.put(playUrl, position);
        }
    }

    /** From play info given (begin) to the player's first "playing" (end), in ms. */
    public static void getPlayBufferInfo(String playUrl, Play_BufferInfo info) {
        Long begin = playUrl == null ? null : sPlayInfoTime.get(playUrl);
        Long end = playUrl == null ? null : sFirstPlayingTime.get(playUrl);
        info.begin_time = begin == null ? 0 : begin;
        info.end_time = end == null ? 0 : end;
        info.cost_time = begin == null || end == null ? 0 : (int) (end - begin);
    }

    /** The stand-in does not relay play data, so the P2P speed of a play URL is 0. */
    public static void getPlayInfoEx(String playUrl, Play_StatisticEx info) {
        info.speed = 0;
    }

    /** The CDN host of a server address ("host", "host:port" or a URL). */
    public static void getUnicomInfo(String serverAddress, Play_UnicomInfo info) {
        String host = serverAddress == null ? "" : serverAddress.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        for (char end : new char[]{'/', '?', ':'}) {
            int i = host.indexOf(end);
            if (i >= 0) {
                host = host.substring(0, i);
            }
        }
        info.cdn_host = host;
    }

    /** Hands the stream over to newUrl; the callback gets the stream named by the first argument. */
    public static void switchstream(final String stream, final String newUrl, final String playInfo, final Object param,
                                    final SwitchStream_Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long error = 0;
                try {
                    URI uri = URI.create(newUrl);
                    if (uri.getScheme() == null || uri.getHost() == null) {
                        error = ERROR_SWITCH;
                    }
                } catch (RuntimeException e) {
                    error = ERROR_SWITCH;
                }
                if (error == 0) {
                    setPlayInfo(newUrl, null, playInfo);
                } else {
                    setError((int) error, "switch to unusable url " + newUrl);
                }
                if (callback != null) {
                    callback.invoke(stream, error, param);
                }
            }
        }, "MediaSDK-switch").start();
    }

    /** Starts fetching url into path; returns the download handle (never 0 or -1). */
    public static long downloadOpen(String url, String format, String path, Download_Callback callback) {
        if (url == null || path == null) {
            return -1;
        }
        Download download = new Download(sDownloadIds.incrementAndGet(), url, path, callback);
        sDownloads.put(download.id, download);
        download.start();
        return download.id;
    }

    public static void downloadClose(long handle) {
        Download download = sDownloads.remove(handle);
        if (download != null) {
            download.closed = true;
            download.interrupt();
        }
    }

    /** 0 while the download runs or has finished, the error code once it failed, -1 for an unknown handle. */
    public static long getDownloadInfo(long handle, Download_Statistic statistic) {
        Download download = sDownloads.get(handle);
        if (download == null) {
            return -1;
        }
        statistic.finish_size = download.finished;
        statistic.total_size = download.done ? download.finished : download.total;
        statistic.speed = download.speed();
        return download.error;
    }

    /** 0 with the final report once the download has ended, -1 before that or for an unknown handle. */
    public static long getDownloadResult(long handle, Download_Result result) {
        Download download = sDownloads.get(handle);
        if (download == null || !(download.done || download.error != 0)) {
            return -1;
        }
        String host = URI.create(download.url).getHost();
        result.main_cdn = host;
        result.cur_cdn = host;
        result.bakup_cdn = "";
        result.error_code = download.error;
        result.cur_max_speed = download.maxSpeed;
        result.his_max_speed = download.maxSpeed;
        result.reason = download.reason;
        return 0;
    }

    private static void setError(int code, String message) {
        sLastError = code;
        sLastErrorMsg = message;
    }

    private static final class Download extends Thread {
        final long id;
        final String url;
        final String path;
        final Download_Callback callback;
        final long startTime = System.currentTimeMillis();
        volatile long total = -1;
        volatile long finished;
        volatile long maxSpeed;
        volatile boolean done;
        volatile boolean closed;
        volatile long error;
        volatile String reason = "";

        Download(long id, String url, String path, Download_Callback callback) {
            super("MediaSDK-download-" + id);
            this.id = id;
            this.url = url;
            this.path = path;
            this.callback = callback;
        }

        long speed() {
            long ms = Math.max(1, System.currentTimeMillis() - startTime);
            return finished * 1000 / ms;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + code);
                }
                total = conn.getContentLengthLong();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                    byte[] buf = new byte[8192];
                    for (int n; !closed && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        finished += n;
                        maxSpeed = Math.max(maxSpeed, speed());
                    }
                }
                if (closed) {
                    return;
                }
                done = true;
                reason = "finished";
            } catch (Exception e) {
                if (closed) {
                    return;
                }
                error = ERROR_DOWNLOAD;
                reason = String.valueOf(e.getMessage());
                setError(ERROR_DOWNLOAD, "download " + url + ": " + reason);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (callback != null) {
                callback.invoke(error);
            }
        }
    }
}
