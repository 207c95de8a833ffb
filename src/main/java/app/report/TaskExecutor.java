/*
 * Runs report tasks in order on one lazily created background thread that lives as long as the
 * process.
 */
package app.report;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the report tasks, driven through its Handler.
 */
public final class TaskExecutor {

    private static TaskExecutor sInstance;

    private final Handler handler;

    private TaskExecutor() {
        // The thread is started before getLooper is called; getLooper waits until the looper
        // exists.
        HandlerThread thread = new HandlerThread("app-report");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void execute(Runnable task) {
        // Tasks run one at a time in posting order, so a slow report delays every later task.
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
