/*
 * Runs tasks on one shared cached thread pool whose threads get sequentially numbered names.
 */
package com.zalnera.sdk.pplibrary.sender;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // getAndIncrement is atomic, so threads created concurrently still get unique numbers,
            // starting at #1.
            return new Thread(r, "Tvsports_Task #" + mCount.getAndIncrement());
        }
    };
    /**
     * Idle threads are reused; new ones are created when none are free.
     */
    public static final Executor THREAD_POOL_EXECUTOR =
            Executors.newCachedThreadPool(sThreadFactory);

    public static void execute(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
