package com.mivaro.oneplayer.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executor of the SDK (network requests, stream close, downloads).
 */
public class ThreadPool {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oneplayer-pool-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static void add(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
