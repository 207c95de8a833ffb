/*
 * Appends timestamped, tagged lines to a log file in a cache directory on its own background
 * thread, and can copy the stored log out to a stream. init must run first: it creates the file,
 * thread and handler and sets inited, which invokeMethod and writeCacheAppLog both check before
 * they do anything. invokeMethod picks a tag from an action code and builds the line on the
 * caller's thread. The file write is then posted to the handler, so writes run one at a time in
 * the order they were posted. A file past 1 MB is moved to a single backup, so at most two log
 * files exist.
 */
package com.mivaro.oneplayer.utils.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SdkLogManager {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static SdkLogManager   instance;
    public static String          md5;
    /**
     * Squared in writeString to give the rotation limit of 1,048,576 bytes.
     */
    public final static int       MAX_KB                     = 1024;
    public final static String    TAG_BASE                   = "[BASE_INFO]";
    public final static String    TAG_START                  = "[START_INFO]";
    public final static String    TAG_PASSPORT               = "[PASSPORT_INFO]";
    public final static String    TAG_HTTP                   = "[HTTP_INFO]";
    public final static String    TAG_DOWNLOAD               = "[DOWNLOAD_INFO]";
    public final static String    TAG_PLAY                   = "[PLAY_INFO]";
    public final static String    TAG_LOGCAT                 = "[LOGCAT_ERROR]";
    public final static String    TAG_CRASH                  = "[LOGCAT_CRASH]";
    /**
     * Action codes accepted by invokeMethod; any other value is ignored.
     */
    public final static int       ACTION_HTTP_REQUEST        = 1;
    public final static int       ACTION_LOGCAT              = 2;
    public final static int       ACTION_DOWNLOAD_ERROR      = 3;
    public final static int       ACTION_PLAYER              = 4;
    public final static int       ACTION_CRASH               = 5;
    /**
     * Set to true only after init finishes every step; it stays false if any step throws.
     */
    public boolean                inited;
    public Context                context;
    public File                   cacheLog;
    public File                   cacheLogSaved;
    /**
     * Month, day and time in the US locale, with no year.
     */
    public SimpleDateFormat       format;
    public HandlerThread          handlerThread;
    public Handler                logHandler;

    public static SdkLogManager getInstance() {
        if (instance == null) {
            synchronized (SdkLogManager.class) {
                if (instance == null) {
                    instance = new SdkLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty cacheDir falls back to the context's cache directory. Both file paths and
     * the thread are set up here before any write can be posted.
     */
    public void init(Context context, String cacheDir) {

        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        try {
            format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
            this.context = context;
            cacheLog = new File(cacheDir + "/oneplayer.log");
            cacheLogSaved = new File(cacheDir + "/oneplayer.tmp");
            handlerThread = new HandlerThread("oneplayer_log_thread");
            handlerThread.start();
            logHandler = new Handler(handlerThread.getLooper());

            // Creates the parent directories and then an empty log file, so the first length check
            // and append find an existing file.
            if (!cacheLog.exists()) {
                if (!cacheLog.getParentFile().exists()) {
                    cacheLog.getParentFile().mkdirs();
                }
                cacheLog.createNewFile();
            }
            inited = true;
        } catch (Exception e) {
            inited = false;
            LogUtils.error("init error " + e.getMessage());
        }
    }

    /**
     * Returns quietly until init has succeeded, which also keeps writeString from using a handler
     * that has not been created.
     */
    public void invokeMethod(int action, String msg) {
        if (!inited) {
            return;
        }
        switch (action) {
            case ACTION_HTTP_REQUEST:
                invokeHttpRequest(msg);
                break;
            case ACTION_LOGCAT:
                invokeLogcat(msg);
                break;
            case ACTION_DOWNLOAD_ERROR:
                invokeDownload(msg);
                break;
            case ACTION_PLAYER:
                invokePlayer(msg);
                break;
            case ACTION_CRASH:
                invokeCrash(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the log thread's looper. inited stays true, and writes posted after this are not run.
     */
    public void quite() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private void invokeHttpRequest(String msg) {
        writeString(getTimeTag() + TAG_HTTP + msg);
    }

    private void invokeDownload(String msg) {
        writeString(getTimeTag() + TAG_DOWNLOAD + msg);
    }

    private void invokePlayer(String msg) {
        writeString(getTimeTag() + TAG_PLAY + msg);
    }

    private void invokeLogcat(String msg) {
        writeString(getTimeTag() + TAG_LOGCAT + msg);
    }

    private void invokeCrash(String msg) {
        writeString(getTimeTag() + TAG_CRASH + msg);
    }

    /**
     * Runs on the log thread. Rotation and the append happen together in one task, so no other
     * write can come between them.
     */
    private void writeString(final String s) {
        logHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(s)) {
                    // Example: a file of 1,048,577 bytes is rotated and one of 1,048,576 bytes is
                    // not. The check runs before the append, so a file can pass the limit by one
                    // entry.
                    if (cacheLog.length() > MAX_KB * MAX_KB) {
                        if (cacheLogSaved.exists()) {
                            cacheLogSaved.delete();
                        }
                        // The old backup is deleted first so the rename has a free target; the log
                        // is then recreated empty.
                        cacheLog.renameTo(cacheLogSaved);
                        if (!cacheLog.exists()) {
                            try {
                                cacheLog.createNewFile();
                            } catch (IOException e) {
                                LogUtils.error("cacheLog create error " + e.getMessage());
                            }
                        }
                    }
                    FileOutputStream fos = null;
                    BufferedWriter bw = null;
                    try {
                        fos = new FileOutputStream(cacheLog, true);
                        bw = new BufferedWriter(new OutputStreamWriter(fos));
                        // A line break goes before each entry, so the file starts with an empty
                        // line and entries are separated by line breaks.
                        bw.newLine();
                        bw.write(s);
                        bw.flush();
                    } catch (Exception e) {
                        LogUtils.error("write log error " + e.getMessage());
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                LogUtils.error("close fos error " + e.getMessage());
                            }
                        }
                        if (null != bw) {
                            try {
                                bw.close();
                            } catch (IOException e) {
                                LogUtils.error("close bw error " + e.getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives the bracketed time and a space, then a space and a fixed build string. Callers add the
     * tag and message directly after it, with no separator.
     */
    private String getTimeTag() {
        return String.format("[%s] ", format.format(new Date(System.currentTimeMillis())))
                + " 1.9.84.202104191442";
    }

    /**
     * Runs on the caller's thread, not the log thread. Files that do not exist are skipped. The
     * caller's stream is flushed after each file but never closed here. Any exception stops the
     * copy and is reported through LogUtils.error.
     */
    public void writeCacheAppLog(final OutputStream outputStream) {
        if (!inited) {
            return;
        }
        FileInputStream fis = null;
        try {
            // The backup comes before the current file, so the output runs from oldest entries to
            // newest.
            File[] files = new File[]{cacheLogSaved, cacheLog};
            for (File file : files) {
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    int len;
                    byte[] buf = new byte[256];
                    while ((len = fis.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();
                    // Each input is closed once it has been copied, before fis is reused for the
                    // next file.
                    closeStream(fis);
                }
            }
        } catch (Exception e) {
            LogUtils.error("writeCacheAppLog error " + e.getMessage());
        } finally {
            closeStream(fis);
        }
    }

    /**
     * Close failures are logged and not rethrown, so cleanup never hides the caller's result.
     */
    private void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            LogUtils.error("closeStream error " + e.getMessage());
        }
    }
}
