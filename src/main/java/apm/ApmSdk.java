/*
 * Starts crash and custom-error reporting and a connectivity receiver exactly once per process,
 * using the values already placed in ApmConfig.
 */
package apm;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.apm.insight.MonitorCrash;
import com.monitor.cloudmessage.cc.ConnectivityReceiver;
import com.torbedor.base.MonitorReporter;
import com.torbedor.utils.LOG;

/**
 * Starts the APM services with ApmConfig: crash/custom-error reporting (handed to MonitorReporter)
 * and the cloud-message connectivity receiver.
 */
public class ApmSdk {

    private static boolean sInited;

    public static synchronized void init(Application app) {
        // sInited is set before any work, so a later call returns at once even if this first run
        // throws partway.
        if (sInited) {
            return;
        }
        sInited = true;
        MonitorReporter.INSTANCE.setMonitorCrash(new MonitorCrash(ApmConfig.appId));
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // API 33 and later require an explicit export flag when registering a receiver. The
        // receiver is kept private to the app there; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(new ConnectivityReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new ConnectivityReceiver(), filter);
        }
        LOG.D("ApmSdk", "init " + ApmConfig.appId + " " + ApmConfig.versionName + "(" + ApmConfig.versionCode + ")");
    }
}
