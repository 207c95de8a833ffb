/*
 * Decides whether the code runs in the app's main process by comparing the current process name
 * with the package name. With no context set, or a name that cannot be found, the answer is true.
 */
package com.torbedor.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Process name checks.
 */
public class ProcessUtil {

    public static boolean isMainProcess() {
        Application app = ContextUtils.getContext();
        if (app == null) {
            return true;
        }
        String name = getProcessName(app);
        return name == null || name.equals(app.getPackageName());
    }

    private static String getProcessName(Context context) {
        // From API 28 the name comes straight from Application; before that it is looked up among
        // the running processes by this process's pid.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
