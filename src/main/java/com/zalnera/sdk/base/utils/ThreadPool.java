/*
 * Runs tasks on one shared cached pool that reuses idle threads and adds new ones when all are
 * busy.
 */
package com.zalnera.sdk.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pool for short SDK tasks.
 */
public class ThreadPool {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void add(Runnable task) {
        EXECUTOR.execute(task);
    }
}
