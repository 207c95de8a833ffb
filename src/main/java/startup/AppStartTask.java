/*
 * Measures cold start once: the first call notes the uptime and adds a one-shot idle handler to
 * the main looper, which logs the time since that call and since process start.
 */
package startup;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;

import com.torbedor.utils.LOG;

/**
 * Start-up timing: once the main thread first goes idle after Application.onCreate, logs how long
 * the cold start took from process start and from this call.
 */
public class AppStartTask {

    private static final String TAG = "AppStartTask";

    /**
     * Read and set under the class lock, so repeated calls never add a second idle handler.
     */
    private static boolean sStarted;

    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        sStarted = true;
        final long begin = SystemClock.uptimeMillis();
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                long now = SystemClock.uptimeMillis();
                // Process.getStartUptimeMillis exists only from API 24, so older devices log -1.
                long fromProcess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? now - Process.getStartUptimeMillis() : -1;
                LOG.D(TAG, "main thread idle: " + (now - begin) + "ms after onCreate, "
                        + fromProcess + "ms after process start");
                return false;
            }
        });
    }
}
