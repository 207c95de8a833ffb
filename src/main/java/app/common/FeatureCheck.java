/*
 * Decides whether the scheduled tasks may run in the current process by comparing the process name
 * with the package name.
 */
package app.common;

import android.content.Context;

import app.util2.DeviceInfo2;

/**
 * Gate for the scheduled tasks: they run only in the app's main process, so side processes do
 * not poll and save the device id a second time.
 */
public final class FeatureCheck {

    private FeatureCheck() {
    }

    /** False for a null context; true when the process is the main one or cannot be told. */
    public static boolean isFeatureEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String process;
        try {
            process = DeviceInfo2.getProcessName(context);
        } catch (Exception e) {
            process = null;
        }
        // A process name that cannot be read is treated as the main process, so the tasks run
        // rather than being skipped.
        return process == null || process.equals(context.getPackageName());
    }
}
