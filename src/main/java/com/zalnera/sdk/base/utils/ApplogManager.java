/*
 * Appends timestamped lines to one log file from a single-threaded executor, so lines are written
 * in call order and the caller is never blocked. init picks the directory and creates it if
 * needed; until then, or after init got null, write drops each line. Each task opens the file in
 * append mode, writes one line and closes it.
 */
package com.zalnera.sdk.base.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends the SDK's log lines to "unionsdk.log" in the directory given to init, on one background
 * thread; before init nothing is written.
 */
public class ApplogManager {
    public static final String LOG_FILE_NAME = "unionsdk.log";
    public static ApplogManager sInstance;

    public File logFile;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ApplogManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (sInstance == null) {
            sInstance = new ApplogManager();
        }
        return sInstance;
    }

    public synchronized void init(String logPath) {
        if (logPath == null) {
            return;
        }
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        logFile = new File(dir, LOG_FILE_NAME);
    }

    public void write(final String level, final String msg) {
        // Read once into a local so the queued task keeps the file chosen at call time, even if
        // init runs again.
        final File file = logFile;
        if (file == null) {
            return;
        }
        // Taken on the calling thread, so the time is when the line was logged, not when the
        // executor wrote it; a fresh formatter per call avoids sharing SimpleDateFormat across
        // threads.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file, true);
                    writer.write(time + " " + level + " " + msg + "\n");
                } catch (IOException e) {
                    // Goes straight to logcat rather than through LogUtils, whose error would
                    // queue another write to this same file.
                    android.util.Log.e(LogUtils.TAG, "write log failed: " + e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
