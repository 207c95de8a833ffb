/*
 * Process-wide holder of a one-thread pool. getInstance creates the instance under a static lock,
 * and execute builds the pool on first use, or rebuilds it after shutdown, before queueing the
 * runnable. Queued runnables therefore run one at a time in submission order.
 */
package com.mivaro.newstatistics.httputils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorManager {

    public static ExecutorManager instance;

    public ExecutorService executor;

    public static final Object lock = new Object();

    public static ExecutorManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ExecutorManager();
            }
        }
        return instance;
    }

    public final void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(runnable);
    }
}
