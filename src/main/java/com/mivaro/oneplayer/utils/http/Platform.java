/*
 * Chooses once, when the class loads, how execute runs a Runnable, and every caller shares that
 * choice through get.
 */
package com.mivaro.oneplayer.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Where async HTTP results are delivered: the Android main thread, or the calling thread off Android.
 */
public class Platform {

    private static final Platform PLATFORM = findPlatform();

    private final Executor executor;

    private Platform(Executor executor) {
        this.executor = executor;
    }

    public static Platform get() {
        return PLATFORM;
    }

    private static Platform findPlatform() {
        try {
            // Off Android, creating a Handler throws, and the catch then selects the direct-run
            // fallback below.
            final Handler handler = new Handler(Looper.getMainLooper());
            return new Platform(new Executor() {
                @Override
                public void execute(Runnable command) {
                    // Posting returns at once; the command runs later on the main thread, in the
                    // order it was posted.
                    handler.post(command);
                }
            });
        } catch (Throwable e) {
            return new Platform(new Executor() {
                @Override
                public void execute(Runnable command) {
                    // Runs synchronously, so execute returns only after the command has finished
                    // on the caller's thread.
                    command.run();
                }
            });
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
