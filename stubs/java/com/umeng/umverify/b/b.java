// Stand-in for Umeng U-Verify's (obfuscated) task executor (not served): runs log tasks in order
// on one worker thread.
package com.umeng.umverify.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {

    private static final b INSTANCE = new b();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "umverify-log");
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
