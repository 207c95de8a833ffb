/*
 * Holds one shared, lazily created single-thread executor, so tasks submitted through it run one
 * at a time in submission order.
 */
package com.mivaro.newstatistics.h5parse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleExecutor {

    public static SingleExecutor instance ;

    public SingleExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    public final ExecutorService getExecutor() {
        // A shut-down executor is swapped for a fresh one, so later submissions still have a live
        // executor.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public ExecutorService executor;

    public static SingleExecutor getInstance() {

        if (instance == null) {
            instance = new SingleExecutor();
        }

        return instance;
    }
}
