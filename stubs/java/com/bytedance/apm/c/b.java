// Stand-in for ByteDance APM's (obfuscated) background executor (not served): runs tasks in order
// on one worker thread.
package com.bytedance.apm.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {

    private static final b INSTANCE = new b();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "apm-worker");
        t.setDaemon(true);
        return t;
    });

    public static b a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
